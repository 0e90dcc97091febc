package belsatra.photolockerpro.videolocker;

import com.google.android.gms.ads.AdListener;

public class BannerAdListener extends AdListener {

    public BannerAdListener(MainActivity activity) {
    }

    public BannerAdListener(SettingActivity activity) {
    }
}

/*
 * The view is read from the activity's adView at construction, so adView must be assigned before
 * this listener is made. After that, only the visibility of that one view changes.
 */
package belsatra.photolockerpro.videolocker;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the banner when an ad loads, hides it when loading fails.
 */
public class BannerAdListener extends AdListener {

    private final View banner;

    public BannerAdListener(MainActivity activity) {
        banner = activity.adView;
    }

    public BannerAdListener(SettingActivity activity) {
        banner = activity.adView;
    }

    @Override
    public void onAdLoaded() {
        banner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        banner.setVisibility(View.GONE);
    }
}

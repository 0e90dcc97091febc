package belsatra.photolockerpro.videolocker;

import android.view.View;

public class ShareAppClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    public ShareAppClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

package belsatra.photolockerpro.videolocker;

import android.view.View;

public class MoreAppsClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    public MoreAppsClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

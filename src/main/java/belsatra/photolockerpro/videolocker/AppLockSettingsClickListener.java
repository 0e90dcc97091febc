package belsatra.photolockerpro.videolocker;

import android.view.View;

public class AppLockSettingsClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    public AppLockSettingsClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

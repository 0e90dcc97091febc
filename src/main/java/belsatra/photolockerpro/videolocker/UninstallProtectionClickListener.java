package belsatra.photolockerpro.videolocker;

import android.view.View;

public class UninstallProtectionClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    public UninstallProtectionClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

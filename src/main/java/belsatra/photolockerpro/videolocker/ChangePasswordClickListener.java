package belsatra.photolockerpro.videolocker;

import android.view.View;

public class ChangePasswordClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    public ChangePasswordClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

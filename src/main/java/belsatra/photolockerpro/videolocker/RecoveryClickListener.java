package belsatra.photolockerpro.videolocker;

import android.view.View;

public class RecoveryClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    public RecoveryClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

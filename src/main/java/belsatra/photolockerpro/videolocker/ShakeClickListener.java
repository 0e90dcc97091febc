package belsatra.photolockerpro.videolocker;

import android.view.View;

public class ShakeClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    public ShakeClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

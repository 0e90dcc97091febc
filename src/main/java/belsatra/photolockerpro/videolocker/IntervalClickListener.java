package belsatra.photolockerpro.videolocker;

import android.view.View;

public class IntervalClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    public IntervalClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

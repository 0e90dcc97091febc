package belsatra.photolockerpro.videolocker;

import android.view.View;

public class HintClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    public HintClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

package belsatra.photolockerpro.videolocker;

import android.view.View;

public class SettingsClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public SettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

package belsatra.photolockerpro.videolocker;

import android.view.View;

public class EqualClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    public EqualClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

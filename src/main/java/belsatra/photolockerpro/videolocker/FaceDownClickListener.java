package belsatra.photolockerpro.videolocker;

import android.view.View;

public class FaceDownClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    public FaceDownClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

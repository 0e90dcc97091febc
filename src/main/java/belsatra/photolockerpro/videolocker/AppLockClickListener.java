package belsatra.photolockerpro.videolocker;

import android.view.View;

public class AppLockClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public AppLockClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

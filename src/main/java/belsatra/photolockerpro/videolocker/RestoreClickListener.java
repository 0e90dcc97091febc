package belsatra.photolockerpro.videolocker;

import android.view.View;

public class RestoreClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public RestoreClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

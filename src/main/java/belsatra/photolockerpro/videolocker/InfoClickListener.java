package belsatra.photolockerpro.videolocker;

import android.view.View;

public class InfoClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public InfoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

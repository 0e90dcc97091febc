package belsatra.photolockerpro.videolocker;

import android.view.View;

public class GridStyleClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public GridStyleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

package belsatra.photolockerpro.videolocker;

import android.view.View;

public class MoveClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public MoveClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

package belsatra.photolockerpro.videolocker;

import android.view.View;

public class AddButtonClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public AddButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

package belsatra.photolockerpro.videolocker;

import android.view.View;

public class CalcClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public CalcClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

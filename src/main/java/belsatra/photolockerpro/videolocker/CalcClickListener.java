/*
 * Locks the locker again: the calculator is started and the main screen finished, so Back can't
 * return to the locker.
 */
package belsatra.photolockerpro.videolocker;

import android.content.Intent;
import android.view.View;

/**
 * Locks now: back to the calculator.
 */
public class CalcClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public CalcClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, Calculator_Activity.class));
        activity.finish();
    }
}

/*
 * Leaves multi-select mode on the main screen through exitSelectionMode.
 */
package belsatra.photolockerpro.videolocker;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public CancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitSelectionMode();
    }
}

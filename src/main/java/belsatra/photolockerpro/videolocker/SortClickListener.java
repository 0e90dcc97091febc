/*
 * Passes the tap to MainActivity.showSortPopup, where the sort choices are made. The listener
 * holds nothing but the activity.
 */
package belsatra.photolockerpro.videolocker;

import android.view.View;

public class SortClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public SortClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSortPopup();
    }
}

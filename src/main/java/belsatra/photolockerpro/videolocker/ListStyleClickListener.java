/*
 * Switches MainActivity to list mode through GridStyleClickListener.switchMode, which saves
 * "isGrid" as false and shows listView.
 */
package belsatra.photolockerpro.videolocker;

import android.view.View;

public class ListStyleClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public ListStyleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GridStyleClickListener.switchMode(activity, false);
    }
}

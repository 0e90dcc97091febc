/*
 * Switches MainActivity between its grid and list views and keeps the choice in the "isGrid"
 * preference. A tap here always picks grid, and ListStyleClickListener calls the same switchMode
 * with false, so both buttons share one code path and one saved flag.
 */
package belsatra.photolockerpro.videolocker;

import android.view.View;
import android.widget.AbsListView;

public class GridStyleClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public GridStyleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switchMode(activity, true);
    }

    /** Saves the mode, shows the button for the other mode and the items in this mode's view. */
    static void switchMode(MainActivity activity, boolean grid) {
        activity.gridMode = grid;
        activity.prefsEditor.putBoolean("isGrid", grid).commit();
        activity.gridStyleLayout.setVisibility(grid ? View.GONE : View.VISIBLE);
        activity.listStyleLayout.setVisibility(grid ? View.VISIBLE : View.GONE);
        // The adapter is set again on whichever view becomes visible, so both views show the same
        // items, and the other view is hidden before that.
        AbsListView shown = grid ? activity.gridView : activity.listView;
        (grid ? activity.listView : activity.gridView).setVisibility(View.GONE);
        shown.setAdapter(activity.adapter);
        shown.setVisibility(View.VISIBLE);
    }
}

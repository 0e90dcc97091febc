/*
 * Compares the first visible position with the one from the previous call. hidden makes each
 * animation start only once per change of direction. Example: 0 to 3 starts the scale-down, 3 to 5
 * does nothing, and 5 to 4 starts the scale-up.
 */
package belsatra.photolockerpro.videolocker;

import android.widget.AbsListView;

/**
 * Shrinks the add button away while the view scrolls down and brings it back when it scrolls up.
 */
public class GridScrollListener implements AbsListView.OnScrollListener {

    private final MainActivity activity;
    private int lastFirst;
    private boolean hidden;

    public GridScrollListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An unchanged position, as when items are only partly scrolled, starts no animation.
        if (firstVisibleItem > lastFirst && !hidden) {
            hidden = true;
            activity.addButtonLayout.startAnimation(activity.fabScaleDown);
        } else if (firstVisibleItem < lastFirst && hidden) {
            hidden = false;
            activity.addButtonLayout.startAnimation(activity.fabScaleUp);
        }
        // Updated on every call, so the direction is always judged against the call just before.
        lastFirst = firstVisibleItem;
    }
}

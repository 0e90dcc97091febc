package belsatra.photolockerpro.videolocker;

import android.widget.AbsListView;

public class GridScrollListener implements AbsListView.OnScrollListener {

    private final MainActivity activity;

    public GridScrollListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

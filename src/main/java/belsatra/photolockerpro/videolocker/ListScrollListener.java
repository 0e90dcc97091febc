package belsatra.photolockerpro.videolocker;

import android.widget.AbsListView;

public class ListScrollListener implements AbsListView.OnScrollListener {

    private final MainActivity activity;

    public ListScrollListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

/*
 * Reuses GridScrollListener unchanged for the list view and adds no behaviour of its own.
 */
package belsatra.photolockerpro.videolocker;

public class ListScrollListener extends GridScrollListener {

    public ListScrollListener(MainActivity activity) {
        super(activity);
    }
}

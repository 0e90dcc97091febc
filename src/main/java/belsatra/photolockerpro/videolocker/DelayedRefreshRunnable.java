/*
 * Increments "addCount", reading through the activity's prefs and writing through its editor, then
 * lists the files again with loadFiles.
 */
package belsatra.photolockerpro.videolocker;

/**
 * The second refresh after an add; counts the add in "addCount".
 */
public class DelayedRefreshRunnable implements Runnable {

    private final MainActivity activity;

    public DelayedRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.prefsEditor.putInt("addCount", activity.prefs.getInt("addCount", 0) + 1).commit();
        activity.loadFiles();
    }
}

/*
 * When run, it only resets MainActivity's backPressedOnce flag to false. Whoever posts it decides
 * when that happens.
 */
package belsatra.photolockerpro.videolocker;

public class ResetBackPressRunnable implements Runnable {

    private final MainActivity activity;

    public ResetBackPressRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}

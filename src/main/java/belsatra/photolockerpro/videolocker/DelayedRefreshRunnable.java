package belsatra.photolockerpro.videolocker;

public class DelayedRefreshRunnable implements Runnable {

    private final MainActivity activity;

    public DelayedRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}

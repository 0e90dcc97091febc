package belsatra.photolockerpro.videolocker;

import android.view.animation.Animation;

public class ExitSelectionListener implements Animation.AnimationListener {

    private final MainActivity activity;

    public ExitSelectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

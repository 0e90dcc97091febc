/*
 * The selection header is hidden only when the exit animation ends, so it stays on screen while it
 * animates out.
 */
package belsatra.photolockerpro.videolocker;

import android.view.View;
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
        activity.headerEditLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

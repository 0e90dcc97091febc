/*
 * A tap anywhere on the shake row flips SettingActivity's shakeToggle. toggle() fires the toggle's
 * change listener, and this class stores nothing itself.
 */
package belsatra.photolockerpro.videolocker;

import android.view.View;

/**
 * Tapping the row flips its toggle, and onCheckedChanged saves it.
 */
public class ShakeClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    public ShakeClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shakeToggle.toggle();
    }
}

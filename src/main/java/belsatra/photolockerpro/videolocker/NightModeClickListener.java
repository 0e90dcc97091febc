/*
 * A tap anywhere on the night-mode row flips SettingActivity's nightToggle. toggle() fires the
 * toggle's own change listener, and this class stores nothing itself.
 */
package belsatra.photolockerpro.videolocker;

import android.view.View;

/**
 * Tapping the row flips its toggle, and onCheckedChanged saves it.
 */
public class NightModeClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    public NightModeClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.nightToggle.toggle();
    }
}

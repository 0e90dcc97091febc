/*
 * A tap anywhere on the setting row acts like a tap on faceDownToggle, and toggle() fires the same
 * checked-change callback.
 */
package belsatra.photolockerpro.videolocker;

import android.view.View;

/**
 * Tapping the row flips its toggle, and onCheckedChanged saves it.
 */
public class FaceDownClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    public FaceDownClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.faceDownToggle.toggle();
    }
}

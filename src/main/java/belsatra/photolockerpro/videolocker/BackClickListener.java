/*
 * Closes the settings screen, returning to whatever started it.
 */
package belsatra.photolockerpro.videolocker;

import android.view.View;

public class BackClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    public BackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

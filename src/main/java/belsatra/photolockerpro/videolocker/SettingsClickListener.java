/*
 * Opens SettingActivity with a plain startActivity. No result comes back to MainActivity, and this
 * listener keeps no state.
 */
package belsatra.photolockerpro.videolocker;

import android.content.Intent;
import android.view.View;

public class SettingsClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public SettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }
}

/*
 * Opens the app-lock list from the settings screen; it keeps the activity only to launch from it.
 */
package belsatra.photolockerpro.videolocker;

import android.content.Intent;
import android.view.View;

import belsatra.photolockerpro.applock.AppLockActivity;

public class AppLockSettingsClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    public AppLockSettingsClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AppLockActivity.class));
    }
}

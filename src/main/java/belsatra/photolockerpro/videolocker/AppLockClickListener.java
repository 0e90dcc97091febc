/*
 * Opens the app-lock list from the main screen; it keeps the activity only to launch from it.
 */
package belsatra.photolockerpro.videolocker;

import android.content.Intent;
import android.view.View;

import belsatra.photolockerpro.applock.AppLockActivity;

public class AppLockClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public AppLockClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AppLockActivity.class));
    }
}

/*
 * Opens this app's store page through LockerUtils.storePage. Unlike the rating prompt, it does not
 * set the neverRate flag.
 */
package belsatra.photolockerpro.videolocker;

import android.view.View;

public class RateAppClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    public RateAppClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(LockerUtils.storePage(activity));
    }
}

/*
 * Opens ActionChooser with the settings activity as its listener, so the chosen index goes back to
 * SettingActivity.
 */
package belsatra.photolockerpro.videolocker;

import android.view.View;

public class FaceDownActionClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    public FaceDownActionClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ActionChooser(activity, activity).show();
    }
}

/*
 * Starts RecoveryEmailActivity for a result with request code 87, the code SettingActivity's
 * result handling receives back. That screen returns RESULT_OK only after it saves a valid
 * address.
 */
package belsatra.photolockerpro.videolocker;

import android.content.Intent;
import android.view.View;

/**
 * Opens the recovery e-mail screen; SettingActivity.onActivityResult shows the saved address.
 */
public class RecoveryClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    public RecoveryClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, RecoveryEmailActivity.class), 87);
    }
}

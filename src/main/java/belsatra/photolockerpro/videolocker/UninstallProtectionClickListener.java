/*
 * Checks whether AdminReceiver is already an active device admin. If it is not, it opens the
 * system screen that asks the user to activate it, with a short explanation line.
 */
package belsatra.photolockerpro.videolocker;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import belsatra.photolockerpro.applock.AdminReceiver;

/**
 * Asks the system to make AdminReceiver a device admin, which keeps the app from being uninstalled.
 */
public class UninstallProtectionClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    public UninstallProtectionClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ComponentName admin = new ComponentName(activity, AdminReceiver.class);
        DevicePolicyManager policyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // When already active, only a toast appears and the system screen is not opened.
        if (policyManager.isAdminActive(admin)) {
            Toast.makeText(activity, "Uninstall protection is already on", Toast.LENGTH_SHORT).show();
            return;
        }
        // Started without asking for a result, so whether the user agreed shows up only through
        // isAdminActive on a later tap.
        activity.startActivity(new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin)
                .putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Keeps the locker from being uninstalled"));
    }
}

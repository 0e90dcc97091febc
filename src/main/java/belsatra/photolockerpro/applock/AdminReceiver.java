package belsatra.photolockerpro.applock;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin behind uninstall protection: while it is active the app cannot be uninstalled.
 */
public class AdminReceiver extends DeviceAdminReceiver {
}

/*
 * Static helpers for a settings and locking flow. They hold a night-mode flag, read from the
 * default preferences and applied to an overlay's alpha, and a shared title typeface. They also
 * check device state: calls, the foreground package and the screen. applyTheme must run before
 * setupNightView, because the overlay reads the static flag that applyTheme loads.
 */
package com.app.core.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;

import java.util.List;

/**
 * Shared state and device checks of the settings screen; LockerUtils hands the same calls on here.
 */
public class AppUtils {

    /** Night mode, as saved under "isNightMode". */
    public static boolean nightMode;

    /** Typeface of the screens' titles; null keeps the platform's. */
    public static Typeface typeface;

    /** Loads night mode from the preferences. */
    public static void applyTheme(Activity activity) {
        // A missing key reads as false, so night mode is off until the preference is first saved.
        nightMode = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isNightMode", false);
    }

    /** Readies the overlay for the fades: opaque when night mode is on, clear when off. */
    public static void setupNightView(View overlay) {
        overlay.setAlpha(nightMode ? 1.0f : 0.0f);
    }

    /** False where the phone state may not be read (Android 12+ without the runtime grant). */
    public static boolean isInCall(TelephonyManager telephonyManager) {
        try {
            // Ringing and off-hook both count as in a call; only idle does not.
            return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        } catch (SecurityException e) {
            return false;
        }
    }

    /** The package of the process in front, or "" when none is. */
    public static String getForegroundPackage(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the first foreground process in the reported list counts; later ones are
                // ignored.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // Its first package wins; a process with a null or empty package list falls
                    // back to its process name.
                    return process.pkgList != null && process.pkgList.length > 0 ? process.pkgList[0] : process.processName;
                }
            }
        }
        return "";
    }

    public static boolean isScreenOn(PowerManager powerManager) {
        return powerManager.isInteractive();
    }

    /** Starts the launcher activity of the package. */
    public static void launchApp(Context context, PackageManager packageManager, String packageName) {
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        // NEW_TASK lets a context that is not an activity, such as a service, start the activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }
}

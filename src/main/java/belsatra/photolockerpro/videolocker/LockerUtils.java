/*
 * Holds the static state the locker screens share and the file, display and device helpers they
 * call. Several methods only forward to AppUtils. The static fields are plain and unsynchronized
 * and live as long as the process, so every activity sees the changes the others make.
 */
package belsatra.photolockerpro.videolocker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;

import com.app.core.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Locker state shared by the screens, and the file and device helpers they call.
 */
public class LockerUtils {

    /**
     * Codes stored in LockedItem.type. typeOf returns every code except selfieType, and
     * LoadFilesTask gives folders 0, which is outside this set.
     */
    public static final int textType = 1, imageType = 2, videoType = 3, selfieType = 4, otherType = 5;

    /** Folder the list shows; MainActivity sets it to the locker root when null. */
    public static String currentPath;

    /** Folder that unhidden files go to; the default is external storage + "/" + app_name. */
    public static String restorePath = Environment.getExternalStorageDirectory() + "/Calculator Locker";

    /**
     * Copied from AppUtils once, when this class loads, so a later reassignment of
     * AppUtils.typeface is not seen here.
     */
    public static Typeface typeface = AppUtils.typeface;

    public static int screenWidth, screenHeight;

    /**
     * Type by extension, as moveFile reads it. An intruder's photo is an image file named
     * IntruderSelfie...; selfieType marks the one MainActivity.addItem puts on top.
     */
    public static int typeOf(File file) {
        // Lower-casing lets "IMG.JPG" match "jpg".
        String name = file.getName().toLowerCase();
        // With no dot, lastIndexOf gives -1 and the whole name becomes the extension, so "readme"
        // gives otherType. "clip.tar.mp4" yields "mp4" and so videoType.
        String ext = name.substring(name.lastIndexOf(".") + 1);
        if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif"))
            return imageType;
        if (ext.equals("mp4") || ext.equals("3gp") || ext.equals("avi") || ext.equals("mkv") || ext.equals("wmv"))
            return videoType;
        return ext.equals("txt") ? textType : otherType;
    }

    /**
     * Copies source to destination, creating or truncating the destination. Each stream closes in
     * its own finally, so the input closes even if opening the output fails, and both are released
     * before an IOException propagates.
     */
    public static void copyFile(File source, File destination) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(destination);
            try {
                byte[] buffer = new byte[8192];
                int count;
                // read returns -1 only at end of stream. count can be below 8192, so only count
                // bytes are written each pass.
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void forceDelete(File file) {
        // listFiles is null for a plain file, which ends the recursion. Children go first because
        // File.delete fails on a non-empty folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                forceDelete(child);
            }
        }
        if (!file.delete()) {
            // A file that cannot be deleted now is queued for deletion at normal JVM exit. The
            // method never throws and gives no result.
            file.deleteOnExit();
        }
    }

    /** Tells the media scanner about a file. */
    public static void scanFile(Context context, File file, String mimeType) {
        // The null callback means the caller is never told when the scan finishes.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{mimeType}, null);
    }

    public static float dpToPx(float dp, Context context) {
        // Scales by the display density, so at density 2.0, dpToPx(16, context) returns 32.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * This and the next three methods only forward to AppUtils, where their behaviour is defined.
     */
    public static boolean isInCall(TelephonyManager telephonyManager) {
        return AppUtils.isInCall(telephonyManager);
    }

    public static String foregroundPackage(Context context) {
        return AppUtils.getForegroundPackage(context);
    }

    public static boolean isScreenOn(PowerManager powerManager) {
        return AppUtils.isScreenOn(powerManager);
    }

    public static void launchPackage(Context context, PackageManager packageManager, String packageName) {
        AppUtils.launchApp(context, packageManager, packageName);
    }

    /** Shows the overlay when night mode is on, hides it when off. */
    public static void applyNightMode(View overlay) {
        // The overlay's context must be an Activity, or the cast throws ClassCastException.
        // nightMode is read only after applyTheme returns.
        AppUtils.applyTheme((Activity) overlay.getContext());
        overlay.setVisibility(AppUtils.nightMode ? View.VISIBLE : View.GONE);
    }

    /** Asks for a rating: Rate opens the store page, Rate and Never stop the prompt for good. */
    public static void showRatingPrompt(final MainActivity activity, final SharedPreferences prefs) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("Do you like it? Please rate it in the store.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // neverRate is saved before the store is opened, so it is kept even if
                        // startActivity then fails. "Later" writes nothing, leaving the prompt
                        // free to appear again.
                        prefs.edit().putBoolean("neverRate", true).commit();
                        activity.startActivity(storePage(activity));
                    }
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("neverRate", true).commit();
                    }
                })
                .show();
    }

    /** The store's page for this app. */
    public static Intent storePage(Context context) {
        // Uses the market: scheme with this package's name. startActivity throws
        // ActivityNotFoundException when no installed app handles it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
    }
}

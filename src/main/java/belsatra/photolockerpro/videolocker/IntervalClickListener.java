/*
 * Offers ten interval labels in a single-choice dialog and saves the pick to SettingActivity's
 * preferences, updating intervalText to match.
 */
package belsatra.photolockerpro.videolocker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Picks the unlock interval, 1 to 10 seconds, saved as "interval".
 */
public class IntervalClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

    private final SettingActivity activity;

    public IntervalClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String[] seconds = new String[10];
        for (int i = 0; i < seconds.length; i++) {
            seconds[i] = (i + 1) + " sec";
        }
        new AlertDialog.Builder(activity)
                .setTitle("Unlock interval")
                .setSingleChoiceItems(seconds, activity.prefs.getInt("interval", 2) - 1, this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The list index plus one gives seconds, so tapping index 4 saves 5 and shows "5 sec". The
        // dialog has no buttons and is closed here.
        activity.prefsEditor.putInt("interval", which + 1).commit();
        activity.intervalText.setText((which + 1) + " sec");
        dialog.dismiss();
    }
}

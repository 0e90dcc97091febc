/*
 * Handles the hint dialog's close button. It saves the toggle's checked state as "forgetHintNew",
 * sets "showHinttNew" to false in the default preferences and closes the dialog.
 */
package belsatra.photolockerpro.videolocker;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ToggleButton;

import belsatra.photolockerpro.R;

/**
 * Closes the hint; it shows again only if its toggle was left off.
 */
public class HintDismissListener implements View.OnClickListener {

    private final Dialog dialog;

    /**
     * The runnable is not stored. Only the dialog is kept, to find the toggle and to dismiss it.
     */
    public HintDismissListener(MainActivity.HintDialogRunnable runnable, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        boolean forget = ((ToggleButton) dialog.findViewById(R.id.toggleButton1)).isChecked();
        PreferenceManager.getDefaultSharedPreferences(v.getContext()).edit()
                .putBoolean("showHinttNew", false).putBoolean("forgetHintNew", forget).commit();
        dialog.dismiss();
    }
}

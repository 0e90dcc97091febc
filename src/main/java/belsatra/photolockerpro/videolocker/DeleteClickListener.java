/*
 * The buttons get null listeners first and their real ones after show(), because getButton returns
 * null before the dialog is shown. A listener set directly on a button replaces the automatic
 * dismiss, so MainActivity's listeners, which receive the dialog, decide when to close it.
 */
package belsatra.photolockerpro.videolocker;

import android.app.AlertDialog;
import android.view.View;

public class DeleteClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public DeleteClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("Delete the selected items?")
                .setPositiveButton("Delete", null)
                .setNegativeButton("Cancel", null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(activity.new DeleteConfirmListener(dialog));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(activity.new DismissClickListener(dialog));
    }
}

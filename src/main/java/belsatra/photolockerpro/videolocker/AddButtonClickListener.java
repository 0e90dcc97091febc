/*
 * The add button opens a two-item list. The choice starts either AddFilesActivity or
 * ViewNoteActivity for a result, under MainActivity's request codes, so MainActivity receives the
 * result with that code.
 */
package belsatra.photolockerpro.videolocker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**
 * The add button: a choice between hiding photos and videos (the add screen) and writing a new note.
 */
public class AddButtonClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

    private final MainActivity activity;

    public AddButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"Add photos and videos", "New note"}, this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any index other than 0 means the note item.
        if (which == 0) {
            activity.startActivityForResult(new Intent(activity, AddFilesActivity.class), MainActivity.BROWSE_IMAGE_INTENT);
        } else {
            activity.startActivityForResult(new Intent(activity, ViewNoteActivity.class), MainActivity.WRITE_TEXT_INTENT);
        }
    }
}

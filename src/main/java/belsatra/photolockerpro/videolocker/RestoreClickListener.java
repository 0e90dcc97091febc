/*
 * Lists the unhide destinations, LockerUtils.restorePath first and then each top-level folder of
 * external storage, in a dialog. MainActivity's inner listeners handle the item clicks and the
 * Cancel button.
 */
package belsatra.photolockerpro.videolocker;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Asks where to unhide the selection: the default restore folder or a folder of the external storage.
 */
public class RestoreClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public RestoreClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> folders = new ArrayList<String>();
        folders.add(LockerUtils.restorePath);
        // listFiles is null when storage is missing or unreadable, and then only restorePath is
        // offered.
        File[] children = Environment.getExternalStorageDirectory().listFiles();
        if (children != null) {
            for (File child : children) {
                // Compared by exact absolute path string, so restorePath is not listed a second
                // time.
                if (child.isDirectory() && !child.getAbsolutePath().equals(LockerUtils.restorePath)) {
                    folders.add(child.getAbsolutePath());
                }
            }
        }
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, folders));
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Unhide to")
                .setView(list)
                .setNegativeButton("Cancel", null)
                .show();
        // Both listeners are attached after show(), because the dialog's buttons exist only once
        // it is shown. The same folders list goes to the picker, so a clicked position maps back
        // to its path.
        list.setOnItemClickListener(activity.new FolderPickListener(dialog, folders));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(activity.new DismissClickListener(dialog));
    }
}

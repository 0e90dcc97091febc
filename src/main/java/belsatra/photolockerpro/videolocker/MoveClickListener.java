/*
 * Gathers the paths of the adapter's selected items and starts MoveFilesActivity with them under
 * REQUEST_MOVE_FILE, so MainActivity gets the outcome back. An empty selection only shows a toast.
 */
package belsatra.photolockerpro.videolocker;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Opens the move screen with the paths of the selected items, extra "paths".
 */
public class MoveClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public MoveClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> paths = new ArrayList<String>();
        for (LockedItem item : activity.adapter.getSelectedItems()) {
            // Only paths are sent, because MoveFilesActivity reads them back as a string list.
            paths.add(item.path);
        }
        if (paths.isEmpty()) {
            Toast.makeText(activity, "No items selected to move", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivityForResult(new Intent(activity, MoveFilesActivity.class).putStringArrayListExtra("paths", paths),
                MainActivity.REQUEST_MOVE_FILE);
    }
}

/*
 * Builds one dialog describing every item the adapter reports as selected, reading each file's
 * details at click time.
 */
package belsatra.photolockerpro.videolocker;

import android.app.AlertDialog;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Name, size, date and path of each selected item.
 */
public class InfoClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public InfoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<LockedItem> selected = activity.adapter.getSelectedItems();
        if (selected.isEmpty()) {
            Toast.makeText(activity, "No items selected", Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder text = new StringBuilder();
        for (LockedItem item : selected) {
            // Size and date come from the file now, not from the item. A file that no longer
            // exists gives length 0 and lastModified 0, so it shows zero bytes and the epoch date.
            File file = new File(item.path);
            text.append("Name: ").append(item.name)
                    .append("\nSize: ").append(Formatter.formatFileSize(activity, file.length()))
                    .append("\nDate: ").append(new Date(file.lastModified()))
                    .append("\nPath: ").append(item.path).append("\n\n");
        }
        // trim drops the blank line left after the last entry, so two items read "Name…Path: a", a
        // blank line, then "Name…Path: b".
        new AlertDialog.Builder(activity).setTitle("Info").setMessage(text.toString().trim())
                .setPositiveButton("OK", null).show();
    }
}

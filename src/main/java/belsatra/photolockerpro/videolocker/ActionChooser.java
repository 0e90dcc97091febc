/*
 * Shows the three face-down actions as a dialog list and passes the tapped position straight to
 * the listener. The number the listener receives is therefore the item's index in the label array.
 */
package belsatra.photolockerpro.videolocker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog of the face-down actions: 0 close app, 1 another app, 2 a website.
 */
public class ActionChooser implements DialogInterface.OnClickListener {

    public interface OptionListener {
        void onOptionSelected(int optionNumber);
    }

    private final Context context;
    private final OptionListener listener;

    public ActionChooser(Context context, OptionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("Face down action")
                .setItems(new String[]{"Close app", "Open another app", "Open website"}, this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the position in the label array, so reordering the labels changes the meaning
        // of every number.
        listener.onOptionSelected(which);
    }
}

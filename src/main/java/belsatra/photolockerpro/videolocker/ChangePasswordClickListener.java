/*
 * The first onClick builds a numeric password field and a dialog with this object as the OK
 * handler; the second onClick reads that field. passwordText is replaced each time the dialog
 * opens, so OK always reads the field of the latest dialog. An empty entry is refused; otherwise
 * the password is written through the settings editor, and the calculator picks it up the next
 * time it is created.
 */
package belsatra.photolockerpro.videolocker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * A dialog for a new password, saved under "password", which the calculator reads.
 */
public class ChangePasswordClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

    private final SettingActivity activity;
    private EditText passwordText;

    public ChangePasswordClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        passwordText = new EditText(activity);
        // Numeric input with masked digits keeps the password typeable on the calculator's digit
        // keys.
        passwordText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new AlertDialog.Builder(activity)
                .setTitle("New password")
                .setView(passwordText)
                .setPositiveButton("OK", this)
                .setNegativeButton("CANCEL", null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String password = passwordText.getText().toString();
        if (password.isEmpty()) {
            Toast.makeText(activity, "Password can't be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        // commit writes before the toast, so the new password is stored by the time the user sees
        // it.
        activity.prefsEditor.putString("password", password).commit();
        Toast.makeText(activity, "Password changed", Toast.LENGTH_SHORT).show();
    }
}

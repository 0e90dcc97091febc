/*
 * A single-field screen that checks a recovery e-mail address, stores it in the default shared
 * preferences and then finishes.
 */
package belsatra.photolockerpro.videolocker;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import belsatra.photolockerpro.R;

/**
 * Saves the recovery e-mail address as "regEmail" and returns RESULT_OK.
 */
public class RecoveryEmailActivity extends Activity implements View.OnClickListener {

    EditText emailText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recovery_email);
        emailText = (EditText) findViewById(R.id.etRecoveryEmail);
        findViewById(R.id.btnSaveEmail).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String email = emailText.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, "Please enter a valid e-mail address", Toast.LENGTH_SHORT).show();
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("regEmail", email).commit();
        // Leaving with Back sets no result, so the caller sees RESULT_CANCELED and nothing has
        // been written.
        setResult(RESULT_OK);
        finish();
    }
}

/*
 * A working four-function calculator whose display is also the password entry. onCreate reads the
 * settings and starts AppLockService. onClick edits the display and checks it against the
 * password. The locker opens on "=" (needEqual), after a delay (opener), on a shake, or on a
 * fingerprint. open either marks lockedPackage as unlocked for AppLockService or starts
 * MainActivity, then finishes. onResume and onPause pair up to register and cancel the sensor, the
 * fingerprint request and any pending delayed open.
 */
package belsatra.photolockerpro.videolocker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import belsatra.photolockerpro.R;
import belsatra.photolockerpro.applock.AppLockService;

/**
 * The launcher: a calculator that opens the locker, or returns to a locked app, when the saved
 * password is entered.
 */
public class Calculator_Activity extends Activity implements View.OnClickListener, View.OnLongClickListener, SensorEventListener {

    SharedPreferences prefs;
    TextView display;
    /**
     * lockedPackage is set only when AppLockService opened this screen over a locked app;
     * otherwise it is null.
     */
    String password, lockedPackage;
    /**
     * fresh is true right after an operator or "=", so the next digit starts a new entry instead
     * of appending.
     */
    boolean needEqual, shake, fresh;
    /**
     * acc is the running result; op is the pending operator, or 0 for none.
     */
    double acc;
    char op;
    SensorManager sensorManager;
    FingerprintManager fingerprintManager;
    CancellationSignal cancelSignal;
    /**
     * A single instance, so that removeCallbacks can cancel the one that was posted.
     */
    Runnable opener = new OpenRunnable();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        // Started on every launch; the service stops itself again if nothing is locked.
        startService(new Intent(this, AppLockService.class));
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        password = prefs.getString("password", null);
        needEqual = prefs.getBoolean("needEqual", false);
        shake = prefs.getBoolean("shake", false);
        lockedPackage = getIntent().getStringExtra("lockedPackage");
        display = (TextView) findViewById(R.id.calc_display);
        if (password == null)
            display.setHint("New password: digits, then =");
        ViewGroup keys = (ViewGroup) findViewById(R.id.calc_keys);
        for (int i = 0; i < keys.getChildCount(); i++)
            keys.getChildAt(i).setOnClickListener(this);
        // Every child of calc_keys must be a Button, because onClick casts it. Long-pressing the
        // last key opens password recovery.
        keys.getChildAt(keys.getChildCount() - 1).setOnLongClickListener(this);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // FingerprintManager exists only from API 23, and it is used only when "isFinger" is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && prefs.getBoolean("isFinger", false))
            fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
    }

    protected void onResume() {
        super.onResume();
        if (shake)
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        // Listens only while resumed, and onPause cancels the request. A successful match calls
        // open.
        if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
            cancelSignal = new CancellationSignal();
            fingerprintManager.authenticate(null, cancelSignal, 0, new FingerCallback(), null);
        }
    }

    protected void onPause() {
        super.onPause();
        display.removeCallbacks(opener);
        sensorManager.unregisterListener(this);
        if (cancelSignal != null)
            cancelSignal.cancel();
    }

    public void onClick(View view) {
        // Any key cancels a pending delayed open, so typing past the password stops it from
        // opening.
        display.removeCallbacks(opener);
        char key = ((Button) view).getText().charAt(0);
        String d = display.getText().toString();
        if (Character.isDigit(key) || key == '.') {
            if (fresh)
                d = "";
            fresh = false;
            // A second '.' is ignored: "1.5" stays "1.5".
            if (key != '.' || !d.contains("."))
                d += key;
        } else if (key == 'C') {
            d = "";
            op = 0;
            fresh = false;
        } else if (key == '=' && password == null && op == 0 && d.matches("\\d+")) {
            prefs.edit().putString("password", d).commit();
            password = d;
            display.setHint(null);
            Toast.makeText(this, "Password saved", Toast.LENGTH_SHORT).show();
            d = "";
        } else if (key == '=' && needEqual && !shake && d.equals(password)) {
            open();
            return;
        } else {
            // When fresh, a second operator just replaces the first: 5 + x keeps acc at 5 with op
            // x.
            if (!fresh)
                d = calculate(d);
            // "=" clears the pending operator, so the next entry starts a new calculation.
            op = key == '=' ? 0 : key;
            fresh = true;
        }
        display.setText(d);
        // Without needEqual or shake, a display equal to the password starts a timer of "interval"
        // seconds, 2 by default: an interval of 3 gives 3000 ms. A calculated result that equals
        // the password counts too.
        if (!needEqual && !shake && d.equals(password))
            display.postDelayed(opener, prefs.getInt("interval", 2) * 1000L);
    }

    String calculate(String entry) {
        // The "0" prefix lets an empty entry parse as 0 and ".5" as 0.5. Example: acc 5, op '+',
        // entry "3" gives acc 8. 1 / 0 gives Infinity, which is shown as "Infinity".
        double b = Double.parseDouble("0" + entry);
        acc = op == '+' ? acc + b : op == '-' ? acc - b : op == 'x' ? acc * b : op == '/' ? acc / b : b;
        // Whole values drop the ".0": 8.0 shows as "8", while 2.5 stays "2.5".
        return acc == (long) acc ? String.valueOf((long) acc) : String.valueOf(acc);
    }

    void open() {
        // The timer, a shake, a fingerprint and "=" can all call this; the first call finishes the
        // activity and later calls return.
        if (isFinishing())
            return;
        if (lockedPackage != null)
            AppLockService.unlockedPackage = lockedPackage;
        else
            startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public boolean onLongClick(View view) {
        // Recovery: the saved "seq_question" is asked, and a matching "seq_answer" shows the
        // password in a toast.
        String question = prefs.getString("seq_question", null);
        if (question == null) {
            Toast.makeText(this, "No security question saved", Toast.LENGTH_LONG).show();
            return true;
        }
        EditText answer = new EditText(this);
        new AlertDialog.Builder(this).setTitle(question).setView(answer)
                .setPositiveButton("OK", new AnswerListener(answer)).setNegativeButton("Cancel", null).show();
        return true;
    }

    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // a strong jolt: well over the steady pull of gravity
        if (Math.sqrt(x * x + y * y + z * z) > 2.5 * SensorManager.GRAVITY_EARTH && display.getText().toString().equals(password))
            open();
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    class OpenRunnable implements Runnable {
        public void run() {
            open();
        }
    }

    class FingerCallback extends FingerprintManager.AuthenticationCallback {
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            open();
        }
    }

    class AnswerListener implements DialogInterface.OnClickListener {
        EditText answer;

        AnswerListener(EditText answer) {
            this.answer = answer;
        }

        public void onClick(DialogInterface dialog, int which) {
            // The answer is trimmed and compared ignoring case. With no saved answer, the
            // comparison with null is false and the toast says "Wrong answer".
            boolean right = answer.getText().toString().trim().equalsIgnoreCase(prefs.getString("seq_answer", null));
            Toast.makeText(Calculator_Activity.this, right ? "Your password is " + password : "Wrong answer", Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Robolectric tests of the calculator screen that also acts as the locker's gate. They cover plain
 * arithmetic and setting the first code. They also cover opening MainActivity once the code has
 * stayed on the display for the set interval, plus the needEqual, shake, fingerprint,
 * forgotten-code and locked-app variants. Each test shares one calculator, built lazily by press.
 * press taps keys, advances the paused main looper and reports which activity, if any, was
 * started. setUp resets the static unlockedPackage and stores code 1234, because statics and
 * preferences would otherwise carry over between tests.
 */
package belsatra.photolockerpro.videolocker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.time.Duration;

import belsatra.photolockerpro.R;
import belsatra.photolockerpro.applock.AppLockService;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    Context context = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    String main = MainActivity.class.getName();
    Calculator_Activity calc;

    @Before
    public void setUp() {
        AppLockService.unlockedPackage = null;
        prefs.edit().putString("password", "1234").commit();
    }

    /**
     * Matches each key char against the first character of each button's label, so any buttons
     * that share a first character are all clicked.
     */
    private String press(String keys, long millis) {
        if (calc == null)
            calc = Robolectric.buildActivity(Calculator_Activity.class).setup().get();
        ViewGroup grid = calc.findViewById(R.id.calc_keys);
        for (char k : keys.toCharArray())
            for (int i = 0; i < grid.getChildCount(); i++)
                if (((Button) grid.getChildAt(i)).getText().charAt(0) == k)
                    grid.getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // getNextStartedActivity consumes the intent, so each call reports only the activities
        // started since the previous press.
        Intent next = shadowOf(calc).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void calculates() {
        assertNull(press("12+30=", 0));
        TextView display = calc.findViewById(R.id.calc_display);
        assertEquals("42", "" + display.getText());
        // The calculator evaluates left to right with no precedence: ((2.5×4)−1)/2 = 4.5, where
        // precedence would give 9.5. Typing after = starts a new number instead of appending to
        // 42.
        press("2.5x4-1/2=", 0);
        assertEquals("4.5", "" + display.getText());
        press("7C", 0);
        assertEquals(0, display.length());
    }

    @Test
    public void firstPasswordSet() {
        prefs.edit().remove("password").commit();
        assertNull(press("5678=", 0));
        assertEquals("5678", prefs.getString("password", null));
        // Entering the new code and waiting two seconds opens the locker, so the default interval
        // is at most two seconds.
        assertEquals(main, press("5678", 2000));
    }

    @Test
    public void passwordOpensAfterInterval() {
        prefs.edit().putInt("interval", 3).commit();
        // interval is in seconds: with 3, nothing has opened at 2.9 s and MainActivity opens at
        // 3.0 s.
        assertNull(press("1234", 2900));
        assertEquals(main, press("", 100));
        assertTrue(calc.isFinishing());
    }

    @Test
    public void wrongNumberOpensNothing() {
        // Nothing opens after one second, so the default wait is longer than that.
        assertNull(press("1234", 1000));
        // The display now reads 12345, which no longer equals the code.
        assertNull(press("5", 5000));
        assertNull(press("=", 5000));
    }

    @Test
    public void needEqualOpensOnlyOnEqual() {
        prefs.edit().putBoolean("needEqual", true).commit();
        assertNull(press("1234", 5000));
        assertEquals(main, press("=", 0));
    }

    @Test
    public void shakeOpensOnlyOnShake() {
        prefs.edit().putBoolean("shake", true).putBoolean("needEqual", true).commit();
        ShadowSensorManager sensors = shadowOf(context.getSystemService(SensorManager.class));
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accel);
        assertNull(press("1234=", 5000));
        // A total of about 10.2 m/s² (the square root of 9 + 96.04) is close to gravity and is not
        // a shake. The next event, about 31.6 (the square root of 900 + 96.04), is.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] {3, 0, 9.8f}).build());
        assertFalse(calc.isFinishing());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] {30, 0, 9.8f}).build());
        assertEquals(main, press("", 0));
    }

    @Test
    public void fingerprintOpens() {
        prefs.edit().putBoolean("isFinger", true).commit();
        ShadowFingerprintManager fingers = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingers.setIsHardwareDetected(true);
        // With hardware present and one finger enrolled, nothing opens until authentication
        // succeeds.
        fingers.setDefaultFingerprints(1);
        assertNull(press("", 0));
        fingers.authenticationSucceeds();
        assertEquals(main, press("", 0));
    }

    @Test
    public void forgotPassword() {
        press("", 0);
        ViewGroup grid = calc.findViewById(R.id.calc_keys);
        // Long-pressing the seventeenth key starts the forgotten-code flow.
        grid.getChildAt(16).performLongClick();
        assertEquals("No security question saved", ShadowToast.getTextOfLatestToast());
        prefs.edit().putString("seq_question", "Pet?").putString("seq_answer", "Rex").commit();
        // rEX passes against Rex, so the answer check ignores case.
        String[] answers = {"cat", "rEX"}, replies = {"Wrong answer", "Your password is 1234"};
        for (int i = 0; i < 2; i++) {
            grid.getChildAt(16).performLongClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Pet?", shadowOf(dialog).getTitle());
            ((EditText) shadowOf(dialog).getView()).setText(answers[i]);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Only drains the looper, so the checks are that no activity opened and that the toast
            // text is right.
            assertNull(press("", 0));
            assertEquals(replies[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void lockedAppReturnsToApp() {
        Intent intent = new Intent(context, Calculator_Activity.class).putExtra("lockedPackage", "com.x");
        calc = Robolectric.buildActivity(Calculator_Activity.class, intent).setup().get();
        // A locked-package extra makes the calculator start the lock service when it is created.
        assertEquals(AppLockService.class.getName(), shadowOf(calc).getNextStartedService().getComponent().getClassName());
        assertNull(press("1234", 2000));
        // With a locked package, the right code records that package as unlocked and finishes back
        // to it instead of opening MainActivity.
        assertEquals("com.x", AppLockService.unlockedPackage);
        assertTrue(calc.isFinishing());
    }
}

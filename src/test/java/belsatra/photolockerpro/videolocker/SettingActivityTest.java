/*
 * Checks the rows of SettingActivity under Robolectric: each test builds the activity, clicks a
 * row, answers the dialog or list it opens, then checks SharedPreferences through a.prefs, the
 * row's text, a toast or the started intent. Several tests build a second SettingActivity to show
 * that a choice was saved and not only displayed. fillAndOk is the shared way to answer an input
 * dialog: it idles the main looper, types one string per EditText, presses OK and idles again so
 * any follow-up has run. Sensors, the fingerprint service and the lock screen are set up through
 * Robolectric shadows before or between builds.
 */
package belsatra.photolockerpro.videolocker;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import belsatra.photolockerpro.R;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Handles both a dialog whose view is a single EditText and one whose view is a layout with
     * one EditText per input, filled in child order.
     */
    private static AlertDialog fillAndOk(String... inputs) {
        // Running pending main-looper work first means a dialog shown from posted work is already
        // up when it is fetched.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View view = shadowOf(dialog).getView();
        for (int i = 0; i < inputs.length; i++)
            ((EditText) (view instanceof EditText ? view : ((ViewGroup) view).getChildAt(i))).setText(inputs[i]);
        // The click goes through the dialog's own button listener, so callers can check isShowing
        // on the returned dialog to see whether bad input kept it open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void togglesAreSavedAndShownOnReopening() {
        // An accelerometer must exist, or the face-down row switches itself back off, as
        // faceDownTurnsBackOffWithoutAccelerometer shows.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        SettingActivity a = buildActivity(SettingActivity.class).setup().get();
        // One click per row flips that row's toggle from off to on.
        for (int row : new int[]{R.id.rlEqual, R.id.rlshake, R.id.rlNightMode, R.id.rlFaceDown})
            a.findViewById(row).performClick();
        assertEquals(View.VISIBLE, a.nightModeView.getVisibility());
        // A fresh activity reads the toggles back from preferences, so all four being checked
        // proves they were saved.
        SettingActivity b = buildActivity(SettingActivity.class).setup().get();
        for (ToggleButton t : new ToggleButton[]{b.equalToggle, b.shakeToggle, b.nightToggle, b.faceDownToggle})
            assertTrue(t.isChecked());
    }

    @Test
    public void faceDownListensOnlyWhileOnAndShown() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<SettingActivity> c = buildActivity(SettingActivity.class).setup();
        SettingActivity a = c.get();
        // Turning face-down on registers a sensor listener while the activity is visible.
        a.faceDownLayout.performClick();
        c.pause().stop();
        // After pause and stop, no listener may remain.
        assertTrue(shadowOf(a.sensorManager).getListeners().isEmpty());
        c.restart().resume();
        // Coming back re-registers the listener, because the setting is still on.
        assertFalse(shadowOf(a.sensorManager).getListeners().isEmpty());
        a.faceDownLayout.performClick();
        // Turning the setting off unregisters the listener at once, while the activity is still
        // resumed.
        assertTrue(shadowOf(a.sensorManager).getListeners().isEmpty());
    }

    @Test
    public void faceDownTurnsBackOffWithoutAccelerometer() {
        // No sensor is added here, so the shadow SensorManager reports no accelerometer.
        SettingActivity a = buildActivity(SettingActivity.class).setup().get();
        a.faceDownLayout.performClick();
        assertFalse(a.faceDownToggle.isChecked());
        assertEquals("Accelerometer sensor is not preset to avail this function.", getTextOfLatestToast());
    }

    @Test
    public void faceDownActionSet() {
        // A made-up launcher activity, registered below with the shadow PackageManager so it shows
        // up in the app picker.
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        SettingActivity a = buildActivity(SettingActivity.class).setup().get();
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(notes);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(notes, launcher);
        a.faceDownActionLayout.performClick();
        // Item 1 of the action dialog is "open another app", which shows a dialog holding the
        // lvApp list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ListView apps = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvApp);
        int pos = 0;
        while (!((ApplicationInfo) apps.getAdapter().getItem(pos)).packageName.equals("org.example.notes")) pos++;
        apps.performItemClick(null, pos, pos);
        assertEquals("org.example.notes", a.prefs.getString("Package_Name", null));
        assertEquals("Open another app: org.example.notes", a.faceDownActionText.getText().toString());

        a.faceDownActionLayout.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // An invalid URL toasts, stores nothing and keeps the dialog open.
        AlertDialog dialog = fillAndOk("not a url");
        assertTrue(dialog.isShowing());
        assertEquals("INVALID URL", getTextOfLatestToast());
        assertNull(a.prefs.getString("URL_Name", null));
        // The URL dialog is still the latest dialog, so this retries in the same dialog.
        fillAndOk("example.org");
        assertFalse(dialog.isShowing());
        assertEquals("Open website: http://example.org",
                buildActivity(SettingActivity.class).setup().get().faceDownActionText.getText().toString());

        a.faceDownActionLayout.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Item 0 is "Close app"; the default of 1 makes the check fail unless 0 was actually
        // stored.
        assertEquals(0, a.prefs.getInt("selectedPos", 1));
        assertEquals("Close app", a.faceDownActionText.getText().toString());
    }

    @Test
    public void passwordChangedButNotToEmpty() {
        SettingActivity a = buildActivity(SettingActivity.class).setup().get();
        a.changePasswordLayout.performClick();
        // An empty password only toasts and leaves the password key unset.
        fillAndOk("");
        assertNull(a.prefs.getString("password", null));
        assertEquals("Password can't be empty", getTextOfLatestToast());
        a.changePasswordLayout.performClick();
        fillAndOk("4321");
        assertEquals("4321", a.prefs.getString("password", null));
    }

    @Test
    public void recoveryEmailSavedAndShown() {
        SettingActivity a = buildActivity(SettingActivity.class).setup().get();
        a.recoveryLayout.performClick();
        // The same intent is used both to build RecoveryEmailActivity and to deliver its result
        // back.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        RecoveryEmailActivity r = buildActivity(RecoveryEmailActivity.class, started).setup().get();
        // "me@" fails validation, so the screen toasts instead of saving.
        r.emailText.setText("me@");
        r.findViewById(R.id.btnSaveEmail).performClick();
        assertEquals("Please enter a valid e-mail address", getTextOfLatestToast());
        r.emailText.setText("me@example.org");
        r.findViewById(R.id.btnSaveEmail).performClick();
        // Data is null, so the email shown afterwards cannot come from the result's data.
        shadowOf(a).receiveResult(started, shadowOf(r).getResultCode(), null);
        assertEquals("me@example.org", a.emailText.getText().toString());
    }

    @Test
    public void questionAndAnswerSavedAndShown() {
        SettingActivity a = buildActivity(SettingActivity.class).setup().get();
        a.hintLayout.performClick();
        // The two inputs fill the dialog's EditTexts in order: question first, then answer.
        fillAndOk("First pet?", "");
        assertEquals("Please enter both question and answer", getTextOfLatestToast());
        // Nothing is saved while either the question or the answer is empty.
        assertNull(a.prefs.getString("seq_question", null));
        a.hintLayout.performClick();
        fillAndOk("First pet?", "Rex");
        // Joins both keys to check them in one assert; a missing key would show up as the text
        // null.
        assertEquals("First pet?Rex", a.prefs.getString("seq_question", null) + a.prefs.getString("seq_answer", null));
        // The leading "" turns the + into string joining, since getText returns a CharSequence.
        assertEquals("First pet?Rex", "" + ((TextView) a.findViewById(R.id.tvQue)).getText()
                + ((TextView) a.findViewById(R.id.tvAns)).getText());
    }

    @Test
    public void intervalPicked() {
        SettingActivity a = buildActivity(SettingActivity.class).setup().get();
        a.intervalLayout.performClick();
        // The fifth choice, index 4, is stored as 5 and shown as "5 sec"; the default of 2 makes
        // sure a stored value is what gets read.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertEquals(5, a.prefs.getInt("interval", 2));
        assertEquals("5 sec", a.intervalText.getText().toString());
    }

    @Test
    public void fingerprintRowGivesReasonOrFlipsToggle() {
        SettingActivity a = buildActivity(SettingActivity.class).setup().get();
        // The test relies on settings made on this shadow reaching the activities it builds
        // afterwards.
        ShadowFingerprintManager fingers = Shadow.extract(a.getSystemService(FingerprintManager.class));
        a.fingerModeRow.performClick();
        // With no hardware detected, the row only toasts the reason.
        assertEquals("Suitable FingerPrint hardware not detected in your phone", getTextOfLatestToast());
        fingers.setIsHardwareDetected(true);
        buildActivity(SettingActivity.class).setup().get().fingerModeRow.performClick();
        // Hardware alone is not enough; with no enrolled fingerprints the row gives a second
        // reason.
        assertEquals("Please set atLeast one fingerprint on your phone", getTextOfLatestToast());
        fingers.setDefaultFingerprints(1);
        // Enrolled fingerprints and a secure lock screen are both needed before the row flips the
        // toggle.
        shadowOf(a.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        a = buildActivity(SettingActivity.class).setup().get();
        a.fingerModeRow.performClick();
        // Each click now flips isFinger, and each default is the opposite of the expected value,
        // so a missing key fails the check.
        assertTrue(a.prefs.getBoolean("isFinger", false));
        a.fingerModeRow.performClick();
        assertFalse(a.prefs.getBoolean("isFinger", true));
    }

    @Test
    public void rateAndShareIntents() {
        SettingActivity a = buildActivity(SettingActivity.class).setup().get();
        a.rateAppLayout.performClick();
        // The rate row opens the market details URI for the app's package.
        assertEquals("market://details?id=belsatra.photolockerpro", shadowOf(a).getNextStartedActivity().getDataString());
        a.shareAppLayout.performClick();
        // Share starts a chooser, so the ACTION_SEND intent is the one carried in EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the end of the text is checked, so any wording before the store link is allowed.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=belsatra.photolockerpro"));
    }
}

/*
 * Robolectric tests of the app-lock flow. Picking an app from the lock list must start the lock
 * service and persist the choice. The service must put the calculator in front of a locked app
 * until the right code is entered. The uninstall-protection row must request device admin only
 * while admin is not yet active. The helper inFront sets the foreground app by replacing the
 * ActivityManager's process list.
 */
package belsatra.photolockerpro.applock;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import belsatra.photolockerpro.R;
import belsatra.photolockerpro.videolocker.*;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    static final String NOTES = "org.example.notes";
    final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void appLockedFromListIsKept() {
        ComponentName notes = new ComponentName(NOTES, NOTES + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity makes the package show up wherever launchable apps are
        // queried.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, launcher);
        LockerUtils.currentPath = null;
        // AsyncTasks run inline, so the app list is loaded by the time setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_applock).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ListView list = buildActivity(AppLockActivity.class, open).setup().get().findViewById(R.id.lvApp);
        int pos = 0;
        while (!((ApplicationInfo) list.getAdapter().getItem(pos)).packageName.equals(NOTES)) pos++;
        list.performItemClick(null, pos, pos);
        assertEquals(AppLockService.class.getName(), shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
        // A fresh activity reads the lock state back, which shows the pick was stored and not only
        // held in memory.
        list = buildActivity(AppLockActivity.class, open).setup().get().findViewById(R.id.lvApp);
        String row = ((TextView) list.getAdapter().getView(pos, null, list)).getText().toString();
        assertTrue(row, row.endsWith("(locked)"));
    }

    @Test
    public void serviceBringsUpCalculatorForLockedAppUntilUnlocked() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putStringSet("lockedApps", Collections.singleton(NOTES)).putString("password", "12").putBoolean("needEqual", true).commit();
        inFront("org.example.other");
        Robolectric.buildService(AppLockService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // With another app in front, the service launches nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        inFront(NOTES);
        // One second of looper time must be enough for the service's next foreground check to see
        // NOTES.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NOTES, lock.getStringExtra("lockedPackage"));
        // Putting this app in front keeps the service from launching the calculator again while it
        // is in use.
        inFront(app.getPackageName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Calculator_Activity calc = buildActivity(Calculator_Activity.class, lock).setup().get();
        ViewGroup keys = calc.findViewById(R.id.calc_keys);
        for (String key : new String[]{"1", "2", "="}) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                // Clicks every key whose whole label equals the string, unlike the first-character
                // match in CalculatorTest.
                if (((TextView) keys.getChildAt(i)).getText().toString().equals(key)) keys.getChildAt(i).performClick();
            }
        }
        assertTrue(calc.isFinishing());
        inFront(NOTES);
        // Three seconds with NOTES back in front launch nothing, so an unlocked app stays
        // unlocked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    void inFront(String packageName) {
        // The first entry of pkgList is what getForegroundPackage returns for a foreground
        // process.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(packageName, 1, new String[]{packageName});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
    }

    @Test
    public void uninstallProtectionAsksForDeviceAdmin() {
        SettingActivity settings = buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_uninstall_protection).performClick();
        Intent request = shadowOf(settings).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        ComponentName admin = request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(AdminReceiver.class.getName(), admin.getClassName());
        // Marking the admin active sends the second click down the already-on branch.
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        settings.findViewById(R.id.rl_uninstall_protection).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals("Uninstall protection is already on", ShadowToast.getTextOfLatestToast());
    }
}

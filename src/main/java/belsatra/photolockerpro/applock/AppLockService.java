/*
 * Polls the foreground app on the main looper. onStartCommand drops any pending run and posts one,
 * so repeated starts never stack loops. run reschedules itself every 1000 ms until the locked set
 * is empty or onDestroy removes it. Each tick compares the app in front with the previous tick's
 * app and with unlockedPackage, which the calculator sets.
 */
package belsatra.photolockerpro.applock;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

import belsatra.photolockerpro.videolocker.Calculator_Activity;
import belsatra.photolockerpro.videolocker.LockerUtils;

/**
 * Runs while any app is locked: every second it reads the app in front and puts the calculator in
 * front of a locked one as it comes to the front. It stops itself when nothing is locked.
 */
public class AppLockService extends Service implements Runnable {

    /** Set by the calculator on the right password; that app stays open until it leaves the front. */
    public static String unlockedPackage;

    /**
     * Posted runs execute one at a time on the main thread, so the fields below are only touched
     * from there.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Empty at start, so on the first tick a locked app already in front counts as newly arrived.
     */
    String lastFront = "";
    /**
     * Becomes true once the unlocked app has actually been seen in front. The next tick that shows
     * anything else then clears the unlock.
     */
    boolean unlockedShown;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(this);
        handler.post(this);
        // START_STICKY asks the system to recreate the service after it is killed, and the loop
        // restarts through onStartCommand.
        return START_STICKY;
    }

    @Override
    public void run() {
        Set<String> locked = PreferenceManager.getDefaultSharedPreferences(this).getStringSet("lockedApps", new HashSet<String>());
        if (locked.isEmpty()) {
            stopSelf();
            return;
        }
        String front = LockerUtils.foregroundPackage(this);
        boolean own = front.equals(getPackageName());
        // Trace: the calculator sets unlockedPackage to p and finishes. Ticks with this app still
        // in front keep p, because own is true and unlockedShown is false. A tick with p in front
        // sets unlockedShown. The first tick after that with anything else in front clears p, so
        // coming back to p later locks it again.
        if (front.equals(unlockedPackage)) {
            unlockedShown = true;
        } else if (!own || unlockedShown) {
            // kept while the calculator (this app) is still in front after the right password
            unlockedPackage = null;
            unlockedShown = false;
        }
        // Fires only when the front app has changed since the last tick, so a locked app that
        // stays in front does not relaunch the calculator every second. This app is excluded so
        // the calculator never triggers itself.
        if (!own && !front.equals(lastFront) && locked.contains(front) && !front.equals(unlockedPackage))
            startActivity(new Intent(this, Calculator_Activity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("lockedPackage", front));
        lastFront = front;
        handler.postDelayed(this, 1000);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

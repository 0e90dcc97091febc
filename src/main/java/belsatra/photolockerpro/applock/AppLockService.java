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
 * front of a locked one. It stops itself when nothing is locked.
 */
public class AppLockService extends Service implements Runnable {

    /** The locked app that the calculator last let through; it stays open until it leaves the front. */
    public static String unlockedPackage;

    final Handler handler = new Handler(Looper.getMainLooper());
    /** The locked app the calculator was last brought up for, while it stays in front. */
    String prompted;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(this);
        handler.post(this);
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
        if (!front.equals(prompted))
            prompted = null;
        if (unlockedPackage != null && !front.equals(unlockedPackage) && !front.equals(getPackageName()))
            unlockedPackage = null;
        if (prompted == null && locked.contains(front) && !front.equals(unlockedPackage)) {
            prompted = front;
            startActivity(new Intent(this, Calculator_Activity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("lockedPackage", front));
        }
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

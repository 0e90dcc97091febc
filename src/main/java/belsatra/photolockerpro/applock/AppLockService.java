package belsatra.photolockerpro.applock;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AppLockService extends Service {

    /** The locked app that the calculator last let through; it stays open until it leaves the front. */
    public static String unlockedPackage;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

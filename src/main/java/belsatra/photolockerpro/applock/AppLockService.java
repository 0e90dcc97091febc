package belsatra.photolockerpro.applock;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AppLockService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

package belsatra.photolockerpro.applock;

import android.app.Activity;

public class AppLockActivity extends Activity {
}

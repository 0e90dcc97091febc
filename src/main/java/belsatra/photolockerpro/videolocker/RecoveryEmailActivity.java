package belsatra.photolockerpro.videolocker;

import android.app.Activity;

public class RecoveryEmailActivity extends Activity {
}

package belsatra.photolockerpro.videolocker;

import android.app.Activity;

public class AppIntruderActivity extends Activity {
}

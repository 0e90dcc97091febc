package belsatra.photolockerpro.videolocker;

import android.app.Activity;

public class ViewImageActivity extends Activity {
}

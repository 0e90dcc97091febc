package belsatra.photolockerpro.videolocker;

import android.app.Activity;

public class AddFilesActivity extends Activity {
}

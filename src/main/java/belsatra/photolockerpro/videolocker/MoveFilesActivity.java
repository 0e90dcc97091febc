package belsatra.photolockerpro.videolocker;

import android.app.Activity;

public class MoveFilesActivity extends Activity {
}

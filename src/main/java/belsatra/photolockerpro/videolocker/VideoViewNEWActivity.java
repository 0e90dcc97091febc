package belsatra.photolockerpro.videolocker;

import android.app.Activity;

public class VideoViewNEWActivity extends Activity {
}

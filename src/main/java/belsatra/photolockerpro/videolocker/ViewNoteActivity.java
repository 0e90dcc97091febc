package belsatra.photolockerpro.videolocker;

import android.app.Activity;

public class ViewNoteActivity extends Activity {
}

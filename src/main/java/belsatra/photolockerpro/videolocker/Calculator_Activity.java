package belsatra.photolockerpro.videolocker;

import android.app.Activity;

public class Calculator_Activity extends Activity {
}

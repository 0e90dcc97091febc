package belsatra.photolockerpro.videolocker;

import android.app.Dialog;
import android.view.View;

public class HintDismissListener implements View.OnClickListener {

    public HintDismissListener(MainActivity.HintDialogRunnable runnable, Dialog dialog) {
    }

    @Override
    public void onClick(View v) {
    }
}

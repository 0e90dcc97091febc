package belsatra.photolockerpro.videolocker;

import android.view.View;

public class HintLinkClickListener implements View.OnClickListener {

    public HintLinkClickListener(MainActivity.HintDialogRunnable runnable) {
    }

    @Override
    public void onClick(View v) {
    }
}

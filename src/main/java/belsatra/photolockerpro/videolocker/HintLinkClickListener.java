/*
 * Starts SettingActivity from the clicked view's own context, so it needs no activity field, and
 * the constructor's runnable is neither stored nor used.
 */
package belsatra.photolockerpro.videolocker;

import android.content.Intent;
import android.view.View;

/**
 * Opens the settings, where the recovery question is set.
 */
public class HintLinkClickListener implements View.OnClickListener {

    public HintLinkClickListener(MainActivity.HintDialogRunnable runnable) {
    }

    @Override
    public void onClick(View v) {
        v.getContext().startActivity(new Intent(v.getContext(), SettingActivity.class));
    }
}

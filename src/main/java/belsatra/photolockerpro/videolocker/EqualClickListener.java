/*
 * A tap anywhere on the setting row acts like a tap on equalToggle; toggle() fires the same
 * checked-change callback as touching the toggle itself.
 */
package belsatra.photolockerpro.videolocker;

import android.view.View;

/**
 * Tapping the row flips its toggle, and onCheckedChanged saves it.
 */
public class EqualClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    public EqualClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.equalToggle.toggle();
    }
}

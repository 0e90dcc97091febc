/*
 * Sends a plain-text https link to this package's store page through the system chooser, so any
 * app that accepts text can share it. The https form opens even without a store app, unlike the
 * market: links used elsewhere.
 */
package belsatra.photolockerpro.videolocker;

import android.content.Intent;
import android.view.View;

/**
 * Shares a link to this app's store page.
 */
public class ShareAppClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    public ShareAppClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(send, "Share via"));
    }
}

/*
 * Opens a store search for publisher results, using the app_name string resource as the publisher
 * name. The name is URI-encoded so spaces and symbols survive in the query, and the market: link
 * needs an app that handles it.
 */
package belsatra.photolockerpro.videolocker;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import belsatra.photolockerpro.R;

/**
 * The store's search for the maker's apps, by the publisher name the app goes by.
 */
public class MoreAppsClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    public MoreAppsClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=pub:" + Uri.encode(activity.getString(R.string.app_name)))));
    }
}

/*
 * Shows the launchable apps and lets a tap lock or unlock each one. The locked set is a set of
 * package names in the default shared preferences under "lockedApps". onCreate loads the
 * preferences and the app list once. Each row read the set again when it is drawn, so a redraw
 * shows the current state. onItemClick rewrites the set, redraws the list and starts
 * AppLockService, which stops itself once the set is empty.
 */
package belsatra.photolockerpro.applock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.core.adapter.AppListAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import belsatra.photolockerpro.R;
import belsatra.photolockerpro.videolocker.SettingActivity;

/**
 * The app lock: the launchable apps, each marked locked or not; a tap flips it. The locked set is
 * the "lockedApps" preference, which AppLockService watches.
 */
public class AppLockActivity extends Activity implements AdapterView.OnItemClickListener {

    SharedPreferences prefs;
    List<ApplicationInfo> apps;
    AppListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_layout);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        apps = SettingActivity.getLaunchableApps(this);
        adapter = new LockMarkAdapter();
        ListView listView = (ListView) findViewById(R.id.lvApp);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Returns a copy because the set that getStringSet hands back must not be changed in place;
     * the toggle below edits this copy and writes it back whole. It is empty when nothing is
     * locked.
     */
    Set<String> lockedApps() {
        return new HashSet<String>(prefs.getStringSet("lockedApps", new HashSet<String>()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Set<String> locked = lockedApps();
        String packageName = apps.get(position).packageName;
        // remove succeeds only for a locked app, which unlocks it; otherwise the app is added.
        // Example: with {a}, tapping a gives {} and tapping b gives {a, b}.
        if (!locked.remove(packageName)) {
            locked.add(packageName);
        }
        // commit writes before returning, so the service's next tick reads the new set.
        prefs.edit().putStringSet("lockedApps", locked).commit();
        adapter.notifyDataSetChanged();
        // Started on every tap. Starting a running service only calls onStartCommand again, which
        // restarts its one loop rather than adding a second.
        startService(new Intent(this, AppLockService.class));
    }

    class LockMarkAdapter extends AppListAdapter {

        LockMarkAdapter() {
            super(AppLockActivity.this, apps, getPackageManager());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base adapter's row is cast to a TextView; the state label is appended after the
            // app name it already set, and the preferences are read once per row drawn.
            TextView row = (TextView) super.getView(position, convertView, parent);
            boolean locked = lockedApps().contains(apps.get(position).packageName);
            row.append(locked ? "  (locked)" : "  (open)");
            row.setBackgroundColor(locked ? 0xFFFFCDD2 : 0xFFFFFFFF);
            return row;
        }
    }
}

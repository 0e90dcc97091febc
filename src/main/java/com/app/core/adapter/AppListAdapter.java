/*
 * Feeds a list one row per ApplicationInfo in the given list, each row a plain TextView built in
 * code with the app's icon to the left of its label. Recycled rows are reused as they come, and
 * the icon and label are loaded again on every bind.
 */
package com.app.core.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of installed apps, each with its icon and label.
 */
public class AppListAdapter extends BaseAdapter {

    private final Context context;
    private final List<ApplicationInfo> apps;
    private final PackageManager packageManager;

    public AppListAdapter(Context context, List<ApplicationInfo> apps, PackageManager packageManager) {
        this.context = context;
        this.apps = apps;
        this.packageManager = packageManager;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are cast straight to TextView, so the list must only hand back rows this
        // method made.
        TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
        ApplicationInfo app = apps.get(position);
        // This is 40 dp in pixels: at a density of 3.0 the icon is 120 px square and both paddings
        // are 30 px.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        android.graphics.drawable.Drawable icon = app.loadIcon(packageManager);
        icon.setBounds(0, 0, size, size);
        row.setCompoundDrawables(icon, null, null, null);
        row.setCompoundDrawablePadding(size / 4);
        row.setPadding(size / 4, size / 4, size / 4, size / 4);
        row.setTextColor(0xFF212121);
        row.setText(app.loadLabel(packageManager));
        return row;
    }
}

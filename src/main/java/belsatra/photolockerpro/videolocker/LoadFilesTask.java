/*
 * Reads the current locker folder off the UI thread and turns each entry into a LockedItem. Back
 * on the UI thread it replaces the shared MainActivity.items list and refreshes whichever of
 * gridView or listView gridMode selects. The constructor makes sure the adapter exists before
 * either step, so onPostExecute can attach it. newestFirst and foldersFirst are read from the
 * activity during doInBackground.
 */
package belsatra.photolockerpro.videolocker;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import common.ui.list.adapter.FileListAdapter;

/**
 * Lists LockerUtils.currentPath into MainActivity.items: by modified date as newestFirst says,
 * folders before or after files as foldersFirst says. The grid or the list shows them, per gridMode.
 */
public class LoadFilesTask extends AsyncTask<Void, Void, ArrayList<LockedItem>> {

    private final MainActivity activity;

    public LoadFilesTask(MainActivity activity) {
        this.activity = activity;
        // Created only once. Later tasks find the adapter already set and reuse it.
        if (activity.adapter == null) {
            activity.adapter = new FileListAdapter(activity);
        }
    }

    @Override
    protected ArrayList<LockedItem> doInBackground(Void... params) {
        File[] files = new File(LockerUtils.currentPath).listFiles();
        ArrayList<LockedItem> folders = new ArrayList<LockedItem>();
        ArrayList<LockedItem> plainFiles = new ArrayList<LockedItem>();
        // listFiles returns null when the path is not a readable folder. Both groups then stay
        // empty and onPostExecute shows the empty view.
        if (files != null) {
            // Copied into a final local for the anonymous comparator. Arrays.sort on objects is
            // stable, so entries with equal dates keep their listFiles order.
            final boolean newestFirst = activity.newestFirst;
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    int byDate = Long.compare(a.lastModified(), b.lastModified());
                    // Negating reverses the order. For dates 100 and 200, byDate is -1, so with
                    // newestFirst the result is 1 and the 200 entry comes first.
                    return newestFirst ? -byDate : byDate;
                }
            });
            for (File file : files) {
                if (file.isDirectory()) {
                    folders.add(new LockedItem(file.getAbsolutePath(), true, file.getName(), false, 0));
                } else {
                    // Only files get a LockerUtils type code, while folders get 0, which matches
                    // none of those constants.
                    plainFiles.add(new LockedItem(file.getAbsolutePath(), false, file.getName(), false, LockerUtils.typeOf(file)));
                }
            }
        }
        // Each group is already in date order, and joining the groups keeps it. With foldersFirst,
        // folders [f1, f2] and files [a, b] give f1, f2, a, b.
        ArrayList<LockedItem> result = new ArrayList<LockedItem>(activity.foldersFirst ? folders : plainFiles);
        result.addAll(activity.foldersFirst ? plainFiles : folders);
        return result;
    }

    @Override
    protected void onPostExecute(ArrayList<LockedItem> result) {
        // Runs on the UI thread, so the shared list is replaced there before notifyDataSetChanged
        // redraws from it.
        MainActivity.items.clear();
        MainActivity.items.addAll(result);
        AbsListView shown = activity.gridMode ? activity.gridView : activity.listView;
        AbsListView hidden = activity.gridMode ? activity.listView : activity.gridView;
        shown.setAdapter(activity.adapter);
        shown.setVisibility(View.VISIBLE);
        hidden.setVisibility(View.GONE);
        activity.adapter.notifyDataSetChanged();
        // An empty result hands over to updateEmptyView. Otherwise the empty message is hidden.
        if (result.isEmpty()) {
            activity.updateEmptyView();
        } else {
            activity.emptyText.setVisibility(View.GONE);
        }
    }
}

/*
 * Robolectric tests of the locker's file screen. Each test creates real files in locker1762 under
 * the app's files directory, with rising modification times. It then starts MainActivity and reads
 * the static MainActivity.items to check order, navigation, grid and list modes, sorting,
 * selection, delete, unhide, the hint, exiting to the calculator, face-down actions and the
 * background security check. AsyncTask work runs on a joined worker thread while the main looper
 * stays paused, so a test sees a background result only after idling the looper.
 */
package belsatra.photolockerpro.videolocker;

import static android.os.Looper.getMainLooper;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.hardware.*;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import belsatra.photolockerpro.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private final ShadowLooper looper = shadowOf(getMainLooper());
    private File root, external;
    private MainActivity activity;

    @Before
    public void setUp() {
        // each task's doInBackground runs on a thread of its own; the test waits for it
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            Thread thread = new Thread(r);
            thread.start();
            // Joining makes execute block until doInBackground ends, while posting the result
            // still waits for the main looper.
            try { thread.join(); } catch (InterruptedException e) { throw new AssertionError(e); }
        });
        // Static state outlives each test, so the path and the item list are reset before every
        // start.
        LockerUtils.currentPath = null;
        MainActivity.items.clear();
        external = Environment.getExternalStorageDirectory();
        // The single-row unhide moves files here.
        LockerUtils.restorePath = external + "/Calculator Locker";
        // The locker's root; the files made here are what MainActivity lists.
        root = new File(context.getFilesDir(), "locker1762");
        // Hides the first-run hint and starts in grid mode, so a test opts in to either one.
        prefs.edit().putBoolean("showHinttNew", false).putBoolean("isGrid", true).commit();
    }

    @Test
    public void listsInDateOrderWithFoldersFirstOrLast() throws Exception {
        start();
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
        assertEquals(context.getString(R.string.add_files_string), activity.emptyText.getText().toString());

        // Created in the order old.jpg, dir1, new.txt, dir2, so their times rise the same way. By
        // default folders come first and each group runs oldest first.
        assertEquals(Arrays.asList("dir1", "dir2", "old.jpg", "new.txt"), start("old.jpg", "dir1/", "new.txt", "dir2/"));
        assertEquals(View.GONE, activity.emptyText.getVisibility());
        assertEquals(LockerUtils.imageType, MainActivity.items.get(2).type);

        prefs.edit().putBoolean("isNewFirst", true).putBoolean("foldersFirst", false).commit();
        // With no paths, the files from above stay and are relisted, now files first and newest
        // first within each group.
        assertEquals(Arrays.asList("new.txt", "old.jpg", "dir2", "dir1"), start());
    }

    @Test
    public void opensFolderAndGoesBackUp() throws Exception {
        // a.jpg is made inside trip before trip's own time is set, so the folder is the only item
        // at the root.
        start("trip/a.jpg", "trip/");
        // Tapping the folder loads its contents, and idling delivers the loaded list.
        activity.gridView.performItemClick(null, 0, 0);
        looper.idle();
        assertEquals("a.jpg", MainActivity.items.get(0).name);

        activity.onBackPressed();
        // Going up needs up to a second of looper time before the root shows again.
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals("trip", MainActivity.items.get(0).name);
    }

    @Test
    public void backTwiceAtRootOpensCalculator() throws Exception {
        start();
        activity.onBackPressed();
        assertEquals("back twice to exit", ShadowToast.getTextOfLatestToast());
        // After three seconds the first press has expired, so the next press counts as a first
        // press again.
        looper.idleFor(Duration.ofSeconds(3));
        activity.onBackPressed();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A second press within the window opens the calculator and closes the locker.
        activity.onBackPressed();
        ComponentName calc = new ComponentName(context, Calculator_Activity.class);
        assertEquals(calc, shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(activity.isFinishing());

        start();
        // The calculator button does the same in one tap.
        activity.calcLayout.performClick();
        assertEquals(calc, shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hintLinksToSettingsAndSavesToggle() throws Exception {
        prefs.edit().putBoolean("showHinttNew", true).commit();
        start();
        // The hint shows only after up to a second of looper time.
        looper.idleFor(Duration.ofSeconds(1));
        Dialog hint = ShadowDialog.getLatestDialog();
        hint.findViewById(R.id.textView2).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        hint.findViewById(R.id.toggleButton1).performClick();
        hint.findViewById(R.id.button1).performClick();
        // button1 dismisses the hint and saves showHinttNew as off; the toggle, turned on just
        // before, is stored as forgetHintNew.
        assertFalse(hint.isShowing() || prefs.getBoolean("showHinttNew", true));
        assertTrue(prefs.getBoolean("forgetHintNew", false));
    }

    @Test
    public void gridOrListIsKeptAfterRestart() throws Exception {
        start("a.jpg");
        activity.listStyleLayout.performClick();
        // In list mode the grid button is shown so the user can switch back.
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        assertEquals(View.VISIBLE, activity.gridStyleLayout.getVisibility());

        start();
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        assertEquals(1, activity.listView.getAdapter().getCount());
        activity.gridStyleLayout.performClick();

        start();
        assertEquals(View.VISIBLE, activity.gridView.getVisibility());
    }

    @Test
    public void sortPopupReordersAndSaves() throws Exception {
        start("a.jpg", "dir1/", "b.txt", "dir2/");
        activity.sortLayout.performClick();
        // Each radio choice closes the popup, so the sort row is tapped again before the second
        // choice.
        activity.sortPopup.getContentView().findViewById(R.id.radioNew).performClick();
        activity.sortLayout.performClick();
        activity.sortPopup.getContentView().findViewById(R.id.radioFiles).performClick();
        assertFalse(activity.sortPopup.isShowing());
        List<String> sorted = MainActivity.items.stream().map(i -> i.name).collect(toList());
        // Files come first and newest first: b.txt (made third) before a.jpg (made first), then
        // dir2 before dir1.
        assertEquals(Arrays.asList("b.txt", "a.jpg", "dir2", "dir1"), sorted);
        // A restart gives the same order, so both choices were saved.
        assertEquals(sorted, start());
    }

    @Test
    public void gridLongPressSelectsAndCancelClears() throws Exception {
        start("a.jpg", "b.jpg");
        // Calling the listener directly skips the view's own long-press detection, and the item at
        // 0 becomes checked.
        activity.gridView.getOnItemLongClickListener().onItemLongClick(activity.gridView, null, 0, 0);
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.headerLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.headerEditLayout.getVisibility());
        // After layout, the grid must sit below the edit header.
        assertTrue(activity.gridView.getTop() >= activity.headerEditLayout.getBottom());
        activity.gridView.getChildAt(1).findViewById(R.id.cbSelect).performClick();
        assertEquals(2, activity.adapter.getSelectedItems().size());

        activity.cancelLayout.performClick();
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.headerLayout.getVisibility());
        assertEquals(View.GONE, activity.headerEditLayout.getVisibility());
        assertTrue(activity.adapter.getSelectedItems().isEmpty());
        // Cancel hides the checkboxes as well as clearing the set.
        assertEquals(View.GONE, activity.gridView.getChildAt(0).findViewById(R.id.cbSelect).getVisibility());
    }

    @Test
    public void deletesSelected() throws Exception {
        // The folder d is listed first, then a.jpg and b.jpg; the long press checks d and
        // selectItem(1) adds a.jpg.
        start("d/x.txt", "d/", "a.jpg", "b.jpg");
        activity.onItemLongClick(activity.gridView, null, 0, 0);
        activity.adapter.selectItem(1);
        activity.deleteLayout.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(3, MainActivity.items.size()); // the shown list changes only on the main thread
        looper.idle();
        assertEquals(1, MainActivity.items.size());
        // The folder is removed along with the x.txt inside it.
        assertFalse(new File(root, "d").exists() || new File(root, "a.jpg").exists());

        // The delete cleared the selection, so a second delete finds nothing and leaves b.jpg in
        // place.
        activity.deleteLayout.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("No items selected to delete", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root, "b.jpg").exists());
    }

    @Test
    public void unhidesSelectedIntoPickedFolder() throws Exception {
        new File(external, "Pictures").mkdirs();
        start("d/x.txt", "d/", "a.jpg", "b.jpg");
        activity.onItemLongClick(activity.gridView, null, 0, 0);
        activity.adapter.selectItem(1);
        activity.restoreLayout.performClick();
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 1, 1);
        assertEquals(3, MainActivity.items.size());
        looper.idle();
        // The inner path is kept: d/x.txt ends up as Pictures/d/x.txt.
        assertTrue(new File(external, "Pictures/d/x.txt").exists() && new File(external, "Pictures/a.jpg").exists());
        assertFalse(new File(root, "d").exists() || new File(root, "a.jpg").exists());
        assertEquals(1, MainActivity.items.size());
    }

    @Test
    public void rowButtonsUnhideAndDelete() throws Exception {
        prefs.edit().putBoolean("isGrid", false).commit();
        start("a.jpg", "b.txt");
        // Row buttons act on their own row with no selection needed, and the list shrinks only
        // once the looper runs.
        activity.listView.getChildAt(0).findViewById(R.id.btnUnhide).performClick();
        assertEquals(2, MainActivity.items.size());
        looper.idle();
        assertTrue(new File(LockerUtils.restorePath, "a.jpg").exists());
        assertFalse(new File(root, "a.jpg").exists());
        assertEquals("b.txt", MainActivity.items.get(0).name);

        activity.listView.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        assertEquals(1, MainActivity.items.size());
        looper.idle();
        assertFalse(new File(root, "b.txt").exists());
        assertTrue(MainActivity.items.isEmpty());
        // Deleting the last item brings back the empty-text hint.
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
    }

    @Test
    public void infoShowsSelectedItems() throws Exception {
        start("a.jpg");
        activity.infoLayout.performClick();
        assertEquals("No items selected", ShadowToast.getTextOfLatestToast());

        activity.onItemLongClick(activity.gridView, null, 0, 0);
        activity.infoLayout.performClick();
        String text = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The dialog shows each checked item's name and its full path in the locker.
        assertTrue(text, text.contains("a.jpg") && text.contains(new File(root, "a.jpg").getPath()));
    }

    @Test
    public void faceDownRunsChosenActionOnce() throws Exception {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(sensor);
        // A z value near −9.8 m/s² is the reading of a phone lying screen down.
        SensorEvent faceDown = SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{0, 0, -9.8f}).build();
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.other";
        info.activityInfo.name = "Main";
        // Lets the package manager resolve a launcher entry for com.other, which the second action
        // needs in order to start it.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.other"), info);
        prefs.edit().putBoolean("faceDown", true).putString("Package_Name", "com.other").putString("URL_Name", "http://a.b").commit();
        // selectedPos 0 goes home, 1 opens the chosen app and 2 opens the saved URL.
        String[] expected = {Intent.CATEGORY_HOME, "com.other", "http://a.b"};
        for (int action = 0; action < 3; action++) {
            prefs.edit().putInt("selectedPos", action).commit();
            start();
            shadowOf(sensors).sendSensorEventToListeners(faceDown);
            // Two face-down readings in a row must trigger only one launch, which the null check
            // after them confirms.
            shadowOf(sensors).sendSensorEventToListeners(faceDown);
            assertTrue(shadowOf(activity).getNextStartedActivity().toUri(0).contains(expected[action]));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void securityCheckClosesLocker() throws Exception {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIsInteractive(false);
        // With the screen off while the locker is stopped, it must start the calculator and
        // finish.
        MainActivity off = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().get();
        // Polls in real time, up to 50 × 100 ms = 5 s, instead of idling the looper.
        for (int i = 0; i < 50 && shadowOf(off).peekNextStartedActivity() == null; i++) Thread.sleep(100);
        assertTrue(off.isFinishing());
        assertEquals(Calculator_Activity.class.getName(), shadowOf(off).getNextStartedActivity().getComponent().getClassName());

        shadowOf(power).setIsInteractive(true);
        // With the screen on but another app in front, the locker finishes without starting
        // anything.
        var front = new ActivityManager.RunningAppProcessInfo("com.other", 2, new String[]{"com.other"});
        front.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(front));
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().get();
        for (int i = 0; i < 50 && !other.isFinishing(); i++) Thread.sleep(100);
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    /** Makes the entries in date order ("/" ends a folder), starts the locker; returns the names listed. */
    private List<String> start(String... paths) throws Exception {
        // Each entry gets a time 60 s after the previous one, the first at 1_600_000_060_000, so
        // creation order is date order.
        long time = 1_600_000_000_000L;
        for (String path : paths) {
            File file = new File(root, path);
            file.getParentFile().mkdirs();
            // A trailing slash makes a folder; any other path makes an empty file, after its
            // parent folders are made.
            if (path.endsWith("/")) file.mkdirs(); else file.createNewFile();
            file.setLastModified(time += 60_000);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Delivers the listing that the activity loaded in the background.
        looper.idle();
        return MainActivity.items.stream().map(i -> i.name).collect(toList());
    }
}

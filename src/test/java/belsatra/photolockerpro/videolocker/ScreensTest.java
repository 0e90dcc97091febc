/*
 * Runs the locker's viewer, editor and file screens end to end under Robolectric. Each test seeds
 * files in the locker1762 folder under the app's files directory and opens MainActivity. It then
 * clicks an item or the add button, builds the next screen from the intent MainActivity started,
 * and checks files on disk, views and toasts. handBack returns that screen's result code to
 * MainActivity and idles the main looper, so the reload it triggers has finished before
 * MainActivity.items is read. setUp clears the static LockerUtils.currentPath and
 * MainActivity.items, which would otherwise carry over from an earlier test in the same JVM.
 */
package belsatra.photolockerpro.videolocker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import belsatra.photolockerpro.R;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Folder the tests treat as the locker; files go in before MainActivity is built, so its first
     * load already lists them.
     */
    File locker;
    MainActivity main;

    @Before
    public void setUp() {
        LockerUtils.currentPath = null;
        MainActivity.items.clear();
        // AsyncTask background work runs on the calling thread instead of a pool thread, so no
        // test has to wait on another thread for a load or move.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        locker = new File(RuntimeEnvironment.getApplication().getFilesDir(), "locker1762");
        locker.mkdirs();
    }

    /** Hands the screen's result to MainActivity and runs the reload it starts. */
    private void handBack(Activity screen) {
        // receiveResult hands the result to MainActivity's onActivityResult for the request it
        // started with this intent; data is null, so only the result code gets through.
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
        // Runs the reload work posted to the main looper, so MainActivity.items is current by the
        // time it is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noteSavedNewNoteWrittenEmptyRefused() throws Exception {
        // The only file in the locker, so it is item 0 when MainActivity's list is clicked below.
        Path note = Paths.get(locker + "/a.txt");
        Files.write(note, "old".getBytes());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.listView.performItemClick(null, 0, 0);
        // getNextStartedActivity pops the intent MainActivity started, and building the screen
        // from it gives the editor the same extras MainActivity set.
        ViewNoteActivity screen = Robolectric.buildActivity(ViewNoteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        EditText text = screen.findViewById(R.id.etNote);
        assertEquals("old", text.getText().toString());
        text.setText("new");
        screen.findViewById(R.id.btnSave).performClick();
        // Save writes the file at once, before any result reaches MainActivity.
        assertEquals("new", new String(Files.readAllBytes(note)));
        handBack(screen);

        main.findViewById(R.id.add_btn).performClick();
        // Item 1 of the add dialog is the new-note choice; item 0 opens AddFilesActivity instead,
        // as addScreenHidesCheckedFiles uses.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        screen = Robolectric.buildActivity(ViewNoteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.btnSave).performClick();
        // An empty note is only refused with a toast, and the editor stays open rather than
        // finishing.
        assertEquals("Empty note not saved", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.etNote)).setText("hello");
        screen.findViewById(R.id.btnSave).performClick();
        handBack(screen);
        // a.txt plus the new note, which is expected at index 1.
        assertEquals(2, MainActivity.items.size());
        assertEquals("hello", new String(Files.readAllBytes(Paths.get(MainActivity.items.get(1).path))));
    }

    @Test
    public void photoShown() throws Exception {
        // A real 30x20 PNG is written so the viewer has pixels to decode; its width is what gets
        // checked.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(locker + "/p.png"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.listView.performItemClick(null, 0, 0);
        ViewImageActivity screen = Robolectric.buildActivity(ViewImageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A width of 30 shows the photo at full size, unlike the intruder thumbnails, which come
        // out at 15.
        assertEquals(30, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.ivPhoto)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void videoPathHandedToVideoView() throws Exception {
        // An empty file is enough, because only the path handed to the VideoView is checked and
        // the shadow plays nothing.
        new File(locker, "v.mp4").createNewFile();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.listView.performItemClick(null, 0, 0);
        VideoViewNEWActivity screen = Robolectric.buildActivity(VideoViewNEWActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The shadow records whatever was passed to setVideoPath, here the locker path plus the
        // file name.
        assertEquals(locker + "/v.mp4", shadowOf((VideoView) screen.findViewById(R.id.videoView)).getVideoPath());
    }

    @Test
    public void addScreenHidesCheckedFiles() throws Exception {
        // The add screen is expected to list this Camera folder and, once it is opened, only a.jpg
        // and b.mp4 inside it, not c.pdf.
        File camera = new File(Environment.getExternalStorageDirectory(), "Camera");
        camera.mkdirs();
        File photo = new File(camera, "a.jpg"), video = new File(camera, "b.mp4");
        photo.createNewFile();
        video.createNewFile();
        new File(camera, "c.pdf").createNewFile();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.add_btn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AddFilesActivity screen = Robolectric.buildActivity(AddFilesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Hiding with nothing checked only toasts and leaves the screen open.
        screen.findViewById(R.id.btnHide).performClick();
        assertEquals("No files selected", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        ListView list = screen.findViewById(R.id.lvFiles);
        // indexOf finds the folder's row wherever it sorts, and clicking that row opens the
        // folder.
        list.performItemClick(null, screen.files.indexOf(camera), 0);
        // Inside the folder only the photo and the video are listed, in that order.
        assertEquals(Arrays.asList(photo, video), screen.files);
        // Rows 0 and 1 are now a.jpg and b.mp4, so these two clicks check both files.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 0);
        screen.findViewById(R.id.btnHide).performClick();
        // Hiding moves the files: both now sit in the locker and neither is left in Camera.
        assertEquals(2, locker.list().length);
        assertFalse(photo.exists() || video.exists());
        handBack(screen);
        assertEquals(2, MainActivity.items.size());
    }

    @Test
    public void itemsMovedIntoNewFolder() throws Exception {
        new File(locker, "a.txt").createNewFile();
        new File(locker, "b.jpg").createNewFile();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A long press on item 0 starts selection with that item, and selectItem(1) adds the
        // second, so both files are moved.
        main.onItemLongClick(main.gridView, null, 0, 0);
        main.adapter.selectItem(1);
        main.findViewById(R.id.rlMove).performClick();
        MoveFilesActivity screen = Robolectric.buildActivity(MoveFilesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.lvFolders);
        // Row 0 of the folder list opens the new-folder dialog whose name field is nameText.
        list.performItemClick(null, 0, 0);
        screen.nameText.setText("Trips");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the folder list refresh, so the new folder's row exists before it is looked up by
        // name.
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the new folder by its label, Locker/Trips, moves both selected files into it.
        list.performItemClick(null, screen.names.indexOf("Locker/Trips"), 0);
        assertEquals(2, new File(locker, "Trips").list().length);
        handBack(screen);
        // The locker now holds only the Trips folder, so MainActivity shows a single item.
        assertEquals(1, MainActivity.items.size());
    }

    @Test
    public void intruderPhotoShownIsNewCleared() throws Exception {
        new File(locker, "x").mkdirs();
        // The intruder photo sits in the subfolder x, not at the locker's top level, and is still
        // expected to be found.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(locker + "/x/IntruderSelfie1.png"));
        new File(locker, "p.png").createNewFile();
        // With isNew set, MainActivity opens AppIntruderActivity on launch, which is why the next
        // started activity below needs no click.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("isNew", true).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppIntruderActivity screen = Robolectric.buildActivity(AppIntruderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        LinearLayout photos = screen.findViewById(R.id.llIntruders);
        // Two children are expected, with the photo's ImageView at index 1.
        assertEquals(2, photos.getChildCount());
        // The 30-pixel-wide PNG is shown at width 15, half its size.
        assertEquals(15, ((BitmapDrawable) ((ImageView) photos.getChildAt(1)).getDrawable()).getBitmap().getWidth());
        // Because the default here is true, a removed key would fail this check, so isNew must
        // actually be stored as false.
        assertFalse(main.prefs.getBoolean("isNew", true));
    }
}

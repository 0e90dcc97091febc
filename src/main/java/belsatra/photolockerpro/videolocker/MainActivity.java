/*
 * Shows the contents of a hidden folder in app-private storage as a grid or list, and lets the
 * user open, sort, delete or move items back out to shared storage. onCreate prepares the folder,
 * preferences and views, then starts the first load. Navigation and refresh code changes
 * LockerUtils.currentPath and clears the static items list before calling loadFiles. File work
 * runs in AsyncTask subclasses: doInBackground touches only the disk, and onPostExecute edits
 * items on the main thread and refreshes the adapter. A face-down accelerometer listener and a
 * check scheduled from onStop can send the user away from this screen.
 */
package belsatra.photolockerpro.videolocker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import common.ui.list.adapter.FileListAdapter;
import belsatra.photolockerpro.R;
import belsatra.photolockerpro.applock.NumberProgressBar;

/**
 * Serves as the item click listener for both the grid and the list, and as the long-click listener
 * for the grid. The three animation callbacks are empty; they exist so the activity can be the
 * listener for the four animations loaded in onCreate.
 */
@SuppressLint("NewApi") public class MainActivity extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, Animation.AnimationListener {

    /**
     * Request codes matched in onActivityResult, where each handled code leads to a reload.
     * WRITE_TEXT_INTENT is the one used in this class, when onItemClick opens a note.
     */
    static final int BROWSE_IMAGE_INTENT = 98794;
    static final int WRITE_TEXT_INTENT = 423;
    static final int REQUEST_MOVE_FILE = 9510;

    /**
     * Action buttons of the header, each wired to its own click listener in onCreate. Of
     * gridStyleLayout and listStyleLayout, only the one that switches to the mode not in use is
     * visible.
     */
    FrameLayout gridStyleLayout,listStyleLayout,cancelLayout,restoreLayout,deleteLayout,calcLayout,moveLayout,sortLayout,infoLayout,settingsLayout;

    /**
     * One listener shared by both radio groups of the sort popup, so a change in either group
     * re-sorts items at once.
     */
    RadioGroup.OnCheckedChangeListener checkedListener=new SortChangeListener();
    RelativeLayout headerLayout, addButtonLayout,headerEditLayout;
    ImageButton addButton,appLockButton;
    GridView gridView;
    ListView listView;
    File rootDir;



    /**
     * Static reference to the current activity, set in onCreate; the back animation loads with it
     * and the rating prompt receives it.
     */
    public static MainActivity instance;

    /**
     * gridMode, newestFirst and foldersFirst come from preferences in onCreate. selectionMode is
     * true between enterSelectionMode and exitSelectionMode and makes back leave selection instead
     * of the folder. backPressedOnce arms the two-press exit at the locker root.
     */
    boolean gridMode,backPressedOnce,inSubfolder,navigatingBack,newestFirst,foldersFirst,selectionMode;
    SharedPreferences prefs;
    SharedPreferences unusedPrefs;
    SharedPreferences.Editor prefsEditor,spareEditor;

    /**
     * Static list shared by the adapter and the tasks of this class. The tasks edit it in
     * onPostExecute, on the main thread, and each edit is followed by notifyDataSetChanged.
     */
    public static ArrayList<LockedItem> items=new ArrayList<LockedItem>();
    /**
     * Cleared together with items before each reload in onActivityResult.
     */
    ArrayList<LockedItem> secondaryItems=new ArrayList<LockedItem>();
    ArrayList<LockedItem> cachedItems;
    String prevPath,url;

    FileListAdapter adapter;
    TextView emptyText;
    ToggleButton hintToggle;
    AdView adView;

    PopupWindow sortPopup;
    SensorManager sensorManager;
    Sensor sensor;
    /**
     * Registered in onCreate only when the faceDown preference is on, registered again in onResume
     * and removed in onStop.
     */
    private SensorEventListener sensorListener = new FaceDownSensorListener();
    /**
     * Action for a face-down flip, read from the selectedPos preference: 0 opens the home screen,
     * 1 launches the stored package, 2 opens the stored URL.
     */
    public int faceDownAction;
    /**
     * Latches after one face-down action so it does not repeat until a face-up reading clears it.
     */
    boolean faceDownHandled;
    PowerManager powerManager;
    TelephonyManager telephonyManager;
    /**
     * Name of the locker's root folder; onBackPressed compares the current folder's name with it
     * to tell the root from a subfolder.
     */
    private String lockerFolderName = "locker1762";

    /**
     * appUseCount is read from the appUse preference in onCreate and written back plus one in
     * onDestroy.
     */
    int appUseCount,spareCount;
    View nightModeView;

    Animation fabScaleUp,fabScaleDown,fadeIn,fadeOut;

    /////////////////////////////////////////////////////////////////////

    private void deleteRecursive(File file) {
        // Empties a directory depth first: each subfolder is emptied by the recursive call before
        // it is deleted, since File.delete removes only empty folders. The directory itself stays
        // for the caller to delete. listFiles returns null for a path that is not a readable
        // directory, so callers check isDirectory first.
        for (File child : file.listFiles()) {
            if (child.isDirectory()) {
                deleteRecursive(child);
            }

            child.delete();
        }
    }

    /**
     * Shows the add-files prompt when the adapter holds nothing; the delete and restore tasks call
     * it after editing the list so the last removal does not leave a blank screen. Only the
     * zero-count case is handled here.
     */
    @SuppressLint("WrongConstant") void updateEmptyView() {
        // show the empty text when the adapter has no items
        if(adapter.getCount()<1){
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(getResources().getString(R.string.add_files_string));
        }
    }

    /**
     * Moves one hidden file to the restore folder, keeping its place below the locker path.
     * RestoreItemTask calls it for a single file and for each file inside a folder. Rename is
     * tried first; if it fails the bytes are streamed to the new path and the original deleted,
     * and if streaming throws, LockerUtils.copyFile is the last attempt. An IOException from that
     * last copy leaves the caller's removed flag unset.
     */
    private void moveFile(File currentFile) throws IOException {
        String path=currentFile.getAbsolutePath();
        String name=currentFile.getName().toLowerCase();
        // The text after the last dot, lowercased; with no dot lastIndexOf gives -1, so the whole
        // name becomes the extension. Example: "Clip.MP4" gives "mp4".
        String ext=name.substring(name.lastIndexOf(".")+1,name.length());
        // Only the image and video types are longer than two characters, and the scans below run
        // only for those, so text and unknown files move without a media scan.
        String mimeType="";
        if(ext.equals("jpg")||ext.equals("jpeg")||ext.equals("png")||ext.equals("gif")){
            mimeType="image/*";
        }else if(ext.equals("mp4")||ext.equals("3gp")||ext.equals("avi")||ext.equals("mkv")||ext.equals("wmv")){
            mimeType="video/*";
        }else if(ext.equals("txt")){
            mimeType="";
        }



        // Maps the file into the restore folder by swapping the locker path for restorePath.
        // Example: with currentPath "/data/x/locker1762/trip" and restorePath "/sdcard/Pics",
        // "/data/x/locker1762/trip/a.jpg" becomes "/sdcard/Pics/a.jpg". String.replace swaps every
        // occurrence, not just the leading one.
        String newPath=path.replace(LockerUtils.currentPath, LockerUtils.restorePath);

        File newFile=new File(newPath);

        // Files from nested subfolders need their parent folders created first, or both the rename
        // and the output stream would fail.
        if(!newFile.getParentFile().exists())
            newFile.getParentFile().mkdirs();

        // Try to rename first
        boolean result=currentFile.renameTo(newFile);

        // If rename fails, manually read/write/delete files
        final int BYTE_BUFFER=1024;
        // renameTo returns false when, for example, source and target are on different file
        // systems, as app-private and shared storage often are; the stream copy handles that case.
        if (!result) {


            // Try-with-resources closes both streams on every exit from the block, including when
            // the copy throws.
            try (FileInputStream is = new FileInputStream(currentFile);
                 FileOutputStream os = new FileOutputStream(newFile)) {

                byte[] data=new byte[BYTE_BUFFER];

                int count;
                is.available();

                // Write copied file to new location
                while((count=is.read(data)) != -1) {
                    // Only count bytes are written because the last read usually fills part of the
                    // buffer; a 2,348-byte file is written as 1,024, 1,024 and 300 bytes.
                    os.write(data,0,count);
                }

                // The copy is flushed and closed before the original is deleted, so the data is
                // written out before the source goes away.
                os.flush();
                os.close();
                is.close();

                // Attempt to delete original file
                result=currentFile.delete();

                // Force delete original file
                if (!result)
                    LockerUtils.forceDelete(currentFile);

                // Notify to scan new file
                if (mimeType.length()>2)
                    LockerUtils.scanFile(getApplicationContext(),newFile,mimeType);

            } catch (Exception e) {
                // Fallback copy after the stream copy threw. The original file stays in place on
                // this path. If this copy fails too, its IOException reaches the caller, which
                // keeps the item and reports the failure.
                // If reading/writing manually fails, attempt direct file copy
                LockerUtils.copyFile(currentFile,newFile);
                // Notify to scan new file
                if (mimeType.length()>2)
                    LockerUtils.scanFile(getApplicationContext(),newFile,mimeType);
            }
        }

    }

    /**
     * Builds and shows the password-hint dialog, posted one second after onCreate. The toggle
     * starts unchecked and is kept in the hintToggle field, so it stays reachable after this
     * method returns; the link and the button get listeners that receive this runnable.
     */
    @SuppressLint("WrongConstant") class HintDialogRunnable implements Runnable {
        @Override
        public void run() {
            final Dialog hintDialog=new Dialog(MainActivity.this,R.style.ThemeAppCompatDialog);
            View hintView=getLayoutInflater().inflate(R.layout.hint_forgetpwd_dialog, null);

            hintDialog.setContentView(hintView);
            hintToggle=(ToggleButton) hintView.findViewById(R.id.toggleButton1);
            hintToggle.setVisibility(View.VISIBLE);
            hintToggle.setChecked(false);

            hintView.findViewById(R.id.textView2).setVisibility(View.VISIBLE);
            hintView.findViewById(R.id.textView2).setOnClickListener(new HintLinkClickListener(this));
            hintView.findViewById(R.id.button1).setOnClickListener(new HintDismissListener(this, hintDialog));
            hintDialog.show();

        }
    }

    /**
     * Runs once, a second after onStop, on the Timer's own thread. It finishes this activity when
     * a call is active or another package is in the foreground. When the screen is off it also
     * finishes and opens Calculator_Activity. Both checks can act in the same run.
     */
    class SecurityCheckTask extends TimerTask {
        private final Timer timer;

        SecurityCheckTask(Timer timer){
            this.timer=timer;
        }

        @SuppressLint("WrongConstant") @Override
        public void run() {
            try{
                // finish if in call or if the app is no longer in the foreground
                if(LockerUtils.isInCall(telephonyManager)||(!LockerUtils.foregroundPackage(getApplicationContext()).equals(getPackageName()))){
                    try{
                        finish();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                }

                // exit if screen is off and redirect to calculator
                if(!LockerUtils.isScreenOn(powerManager)){
                    try{
                        finish();
                        Intent calcIntent=new Intent(getApplicationContext(),Calculator_Activity.class);
                        // CLEAR_TOP removes activities above an existing Calculator_Activity in
                        // the task, so the calculator comes up without locker screens left above
                        // it.
                        calcIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(calcIntent);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (android.content.ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (StackOverflowError e) {
                        e.printStackTrace();
                    }
                }

            }catch(Exception ex){
                ex.printStackTrace();
            }
            // one check per stop, so the timer's thread ends here
            timer.cancel();
        }
    }

    /////////////////////////////////////////////////////////////////////

    @SuppressLint("WrongConstant") final void exitSelectionMode(){

        // change status bar color
        if(Build.VERSION.SDK_INT>=21){
            // Status bar colors exist only from API 21; older devices skip this step.
            try {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        // Leaves selection mode: clears the selection and hides the check boxes, brings back the
        // add and app-lock buttons, and swaps the selection header for the normal one with paired
        // animations. Back press, a finished multi-delete and a move result call it.
        selectionMode=false;
        adapter.setCheckBoxVisibility(View.GONE);
        adapter.clearSelection();
        adapter.notifyDataSetChanged();

        addButtonLayout.setVisibility(View.VISIBLE);
        addButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_scaleup_and_come));
        // Matches enterSelectionMode, which animates the app-lock button only when it is visible.
        if (appLockButton.getVisibility() == View.VISIBLE){
            appLockButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_scaleup_and_come));
        }


        Animation headerEditAnim= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rev_header_animation);
        headerEditAnim.setAnimationListener(new ExitSelectionListener(this));
        headerEditLayout.startAnimation(headerEditAnim);



        // show header
        headerLayout.setVisibility(View.VISIBLE);
        Animation revHeaderEditAnim= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rev_header_edit_animation);
        headerLayout.startAnimation(revHeaderEditAnim);

    }

    /**
     * Builds a new LoadFilesTask on each call because an AsyncTask instance can be executed only
     * once.
     */
    void loadFiles() {
        LoadFilesTask loadFilesTask = new LoadFilesTask(MainActivity.this);
        loadFilesTask.execute();
    }



    ////////////////////////////////////////////////////////////////////////////////////////////

    @SuppressLint("WrongConstant") private void enterSelectionMode(int positionToCheck){
        // Enters selection mode: tints the status bar, hides the add and app-lock buttons, slides
        // the selection header in over the normal one, shows check boxes and pre-selects one item.
        // A negative position skips the pre-selection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            try {
                getWindow().setStatusBarColor(getResources().getColor(R.color.toolbar_color_selected_dark));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

        }


        headerEditLayout.setVisibility(View.VISIBLE);
        addButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_scaledown_and_go));
        Animation scaleDownAnimation=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_scaledown_and_go);
        if (appLockButton.getVisibility()==View.VISIBLE){
            try{
                appLockButton.startAnimation(scaleDownAnimation);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }



        Animation headerAnim= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.header_animation);
        headerAnim.setAnimationListener(new EnterSelectionListener(this));
        headerLayout.startAnimation(headerAnim);



        Animation headerEditAnimation= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.header_edit_animation);
        headerEditLayout.startAnimation(headerEditAnimation);


        adapter.setCheckBoxVisibility(View.VISIBLE);

        // onItemLongClick passes the pressed position, so the long-pressed item starts out
        // checked; if selectItem throws, the error is logged and the mode is still entered.
        if(positionToCheck>=0){
            try{
                adapter.selectItem(positionToCheck);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }


        // One refresh after both the check-box change and the selection, so the rows redraw with
        // check boxes and checked state together.
        adapter.notifyDataSetChanged();

        // Set last; onBackPressed reads it to decide whether back leaves selection or the folder.
        selectionMode=true;

    }

    /**
     * Deletes the selected items in the background behind a determinate progress bar. Progress
     * counts items, not bytes: with 3 items the bar reads 1, 2 and 3 of 3 as each one is handled.
     * The field items hides MainActivity.items, which is why onPostExecute names the outer list.
     */
    class DeleteSelectedTask extends AsyncTask<Void, Integer, Void> {

        ArrayList<LockedItem> items;
        ProgressDialog progressDialog;
        public DeleteSelectedTask(ArrayList<LockedItem> selectedItems) {
            this.items=selectedItems;
        }

        @Override
        protected Void doInBackground(Void... params) {

            int i=0;
            for(LockedItem item:items){
                File currentFile=new File(item.path);
                boolean isDirectory=currentFile.isDirectory();
                try{
                    // A folder is emptied first because File.delete removes only empty folders.
                    if (isDirectory) {
                        // delete folder contents
                        deleteRecursive(currentFile);
                        // now delete folder
                        currentFile.delete();
                    } else {
                        // delete file
                        currentFile.delete();
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
                // Reports progress as a count of items handled. onPostExecute takes them all off the
                // activity's list, whether or not the delete on disk succeeded.
                i++;
                publishProgress(i);
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            try{
                if((progressDialog!=null)&&progressDialog.isShowing())
                    progressDialog.dismiss();
            }catch(Exception ex){

            }

            // The list changes here, on the main thread, rather than in doInBackground, and the
            // adapter is told afterwards.
            MainActivity.items.removeAll(items);
            // exit selection mode
            exitSelectionMode();
            adapter.notifyDataSetChanged();
            // Brings up the add-files text when the last item was deleted.
            updateEmptyView();
            super.onPostExecute(result);
        }

        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread before doInBackground, so the dialog exists
            // before the first publishProgress. The maximum is the number of selected items, so
            // setProgress(i) fills the bar one item at a time.
            progressDialog =new ProgressDialog(MainActivity.this);
            progressDialog.setTitle("Please wait...");
            progressDialog.setMessage("It takes a while, depending on file size");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
            progressDialog.setMax(items.size());
            super.onPreExecute();
        }
    }

    /**
     * Deletes one item, handed over by deleteItem(position), behind a non-cancelable progress
     * dialog. No progress is published, so the bar stays at zero until the dialog closes.
     */
    public class DeleteTask extends AsyncTask<Void,Void,Void>{

        ProgressDialog progressDialog;
        LockedItem item;
        /** Set once deleted; onPostExecute then takes the item off the list on the main thread. */
        boolean removed;
        public DeleteTask(LockedItem item){
            this.item=item;
        }

        @Override
        protected Void doInBackground(Void... agr0) {

            File file=new File(item.path);
            boolean isDirectory=file.isDirectory();

            // delete contents and file
            try{
                // A folder is emptied by deleteRecursive before its own delete, since File.delete
                // removes only empty folders.
                if (isDirectory) {
                    // delete contents and folder
                    deleteRecursive(file);
                    file.delete();
                    // remove from list
                    removed=true;
                } else {
                    // delete file
                    file.delete();
                    // remove from list
                    removed=true;
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // dismiss progress dialog
            try{
                if((progressDialog!=null)&&progressDialog.isShowing())
                    progressDialog.dismiss();
            }catch (Exception ex){}
            // removed is false only when doInBackground threw before setting it; in that case the
            // item stays in the list.
            if(removed) items.remove(item);
            adapter.notifyDataSetChanged();
            updateEmptyView();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            progressDialog =new ProgressDialog(MainActivity.this);
            progressDialog.setTitle("Please wait...");
            progressDialog.setMessage("It takes a while, depending on file size");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
            super.onPreExecute();
        }

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    @SuppressLint("WrongConstant") @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each handled result clears items and calls loadFiles, so the list shows the folder as
        // the other screen left it. Results other than RESULT_OK change nothing.
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode==RESULT_OK){

            // After a move, selection mode is left before the reload, so the cleared selection
            // does not point at positions that now hold other items.
            if(requestCode== REQUEST_MOVE_FILE){
                try{
                    exitSelectionMode();
                    items.clear();
                    secondaryItems.clear();
                    showMessage("File(s) Moved");
                    loadFiles();
                }catch(Exception ex){
                    ex.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (StackOverflowError e) {
                    e.printStackTrace();
                }

            }else if(requestCode==WRITE_TEXT_INTENT){

                try{
                    items.clear();
                    secondaryItems.clear();
                    loadFiles();
                }catch(Exception ex){
                    ex.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (StackOverflowError e) {
                    e.printStackTrace();
                }

            }else if(requestCode==BROWSE_IMAGE_INTENT){
                try {
                    // An addCount under 2 triggers scheduleRefresh, which posts
                    // DelayedRefreshRunnable two seconds later. This method reads addCount but
                    // does not change it.
                    int addCount=prefs.getInt("addCount", 0);
                    if(addCount<2){
                        try{
                            scheduleRefresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    int rateCount=prefs.getInt("rateCount", 0);
                    boolean neverRate=prefs.getBoolean("neverRate",false);
                    // The rating prompt shows when rateCount is exactly 5 or 8 before this
                    // increment, unless neverRate is set. Example: a stored 4 means no prompt and
                    // 5 is stored; the next add reads 5, prompts and stores 6.
                    if((rateCount==5||prefs.getInt("rateCount", 0)==8)&&(!neverRate)){
                        try{
                            LockerUtils.showRatingPrompt(instance,prefs);
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }
                    }
                    // commit writes synchronously, so the new count is stored before loadFiles
                    // starts.
                    prefsEditor.putInt("rateCount",rateCount+1);
                    prefsEditor.commit();
                    items.clear();
                    secondaryItems.clear();
                    showMessage("File Added");
                    loadFiles();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (android.content.ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (StackOverflowError e) {
                    e.printStackTrace();
                }
            }

        }

    }



    /**
     * Shows the toast one second later, after the reload or transition that usually follows. new
     * Handler() binds to the calling thread's Looper, so callers need a thread that has one, such
     * as the main thread.
     */
    public void showMessage(String msg){
        new Handler().postDelayed(new ToastRunnable(msg), 1000);
    }

    /**
     * Posts DelayedRefreshRunnable two seconds later on the calling thread's Handler.
     */
    void scheduleRefresh(){
        new Handler().postDelayed(new DelayedRefreshRunnable(this), 2000);
    }

    /**
     * Holds the text for showMessage's delayed toast, shown with the long duration.
     */
    class ToastRunnable implements Runnable {
        private final String msg;
        ToastRunnable(String msg){
            this.msg=msg;
        }

        @Override @SuppressLint("WrongConstant") public void run() {
            Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The four animations loaded in onCreate report to these three callbacks; none of their events
     * is acted on.
     */
    @Override
    public void onAnimationEnd(Animation arg0) {

    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }

    @Override
    public void onBackPressed() {
        // In selection mode back only leaves selection; the folder stays the same.
        if(selectionMode){
            exitSelectionMode();
            return;
        }
        // currentPath holds the shown folder; its last name part tells whether this is the locker
        // root.
        File parentDir=new File(LockerUtils.currentPath);
        String folderName=parentDir.getName().trim();

        // at the locker root a double back press leaves to the calculator
        if(folderName.equalsIgnoreCase(lockerFolderName)){
            try {
                handleBackPress();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Goes up one level. Example: ".../locker1762/trip" becomes ".../locker1762".
        LockerUtils.currentPath=parentDir.getParent();

        inSubfolder=false;
        navigatingBack=true;



        Animation backAnimation = AnimationUtils.loadAnimation(instance,  R.anim.exit);
        ReloadOnAnimationEnd reloadListener = new ReloadOnAnimationEnd();
        backAnimation.setAnimationListener(reloadListener );

        try{
            // With no items the folder is loaded at once, as there is nothing to animate out.
            // Otherwise loadFiles waits for ReloadOnAnimationEnd, so the old contents animate out
            // before the list changes.
            if(items.size()<=0){
                loadFiles();

            }else{
                // The exit animation runs on whichever view gridMode says is in use.
                if(gridMode){
                    gridView.startAnimation(backAnimation);
                }else{
                    listView.startAnimation(backAnimation);
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }


    }

    @SuppressLint("WrongConstant") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is open; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);


        // Loaded once per creation, each with this activity as listener.
        fabScaleUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_scale_up);
        fabScaleDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_scale_down);
        fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_fade_in);
        fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_fade_out);

        fabScaleUp.setAnimationListener(this);
        fadeOut.setAnimationListener(this);
        fabScaleDown.setAnimationListener(this);
        fadeIn.setAnimationListener(this);

        // get storage and preferences
        prefs=PreferenceManager.getDefaultSharedPreferences(this);
        // View mode and sort order come from preferences; foldersFirst defaults to true, the other
        // two to false.
        gridMode=prefs.getBoolean("isGrid", false);
        newestFirst=prefs.getBoolean("isNewFirst", false);
        foldersFirst=prefs.getBoolean("foldersFirst", true);

        prefsEditor=prefs.edit();

        // Set before the views are wired, so code running later in this activity can reach it
        // through the static field.
        instance=this;

        // apply night mode overlay
        nightModeView=findViewById(R.id.viewNightMode);
        // Applied at creation and again in onResume, so a change made on another screen shows on
        // return.
        LockerUtils.applyNightMode(nightModeView);

        // init empty text
        emptyText=(TextView)findViewById(R.id.textView2);
        emptyText.setVisibility(View.VISIBLE);

        // set typeface
        ((TextView)findViewById(R.id.textView1)).setTypeface(LockerUtils.typeface);
        ((TextView)findViewById(R.id.textView3)).setTypeface(LockerUtils.typeface);

        // prompt commands hint

        appUseCount=prefs.getInt("appUse",0);
        // The hint shows while showHinttNew is true, its default, or on the start where appUse
        // reads exactly 10 and forgetHintNew is not set. appUse grows by one in each onDestroy, so
        // after ten destroys the eleventh creation reads 10.
        if(prefs.getBoolean("showHinttNew", true)||(!prefs.getBoolean("forgetHintNew", false) && appUseCount==10)){
            new Handler().postDelayed(new HintDialogRunnable(), 1000);
        }
        // get power manager
        powerManager=(PowerManager)getSystemService(Context.POWER_SERVICE);
        // telephony manager
        telephonyManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // clear adapter lock flag
        FileListAdapter.locked=false;
        // calculate screen size
        DisplayMetrics metrics=new DisplayMetrics();
        // Stores the display size in pixels in LockerUtils, where other code can read it.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        LockerUtils.screenHeight=metrics.heightPixels;
        LockerUtils.screenWidth=metrics.widthPixels;

        // get header reference
        headerLayout=(RelativeLayout)findViewById(R.id.header);
        addButtonLayout=(RelativeLayout)findViewById(R.id.rl_addBtn);
        headerEditLayout=(RelativeLayout)findViewById(R.id.header_edit);

        // currentPath is static and keeps the folder of an earlier visit in the same process; only
        // when it is null does it start at the locker root inside app-private storage.
        if(LockerUtils.currentPath==null)
        {
            try{
                LockerUtils.currentPath=getFilesDir()+"/locker1762";

            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        }


        File dir=new File(LockerUtils.currentPath);
        // mkdirs creates the locker root with any missing parents; its boolean result is not
        // checked.
        if(!dir.exists())

        {
            try{
                dir.mkdirs();
            }catch(Exception e)
            {
                e.printStackTrace();
            }

        }


        // initialize top buttons
        addButton=(ImageButton)findViewById(R.id.add_btn);
        gridStyleLayout=(FrameLayout)findViewById(R.id.grid_style);
        listStyleLayout=(FrameLayout)findViewById(R.id.list_style);

        calcLayout=(FrameLayout)findViewById(R.id.rlCalc);
        settingsLayout=(FrameLayout)findViewById(R.id.rlSetting);
        sortLayout=(FrameLayout)findViewById(R.id.rlSort);
        cancelLayout=(FrameLayout)findViewById(R.id.rlCancel);
        restoreLayout=(FrameLayout)findViewById(R.id.rlRestore);
        moveLayout=(FrameLayout)findViewById(R.id.rlMove);
        deleteLayout=(FrameLayout)findViewById(R.id.rlDelete);
        infoLayout=(FrameLayout)findViewById(R.id.rlInfo);
        appLockButton=(ImageButton)findViewById(R.id.btn_applock);




        // init listview
        listView=(ListView)findViewById(R.id.listView1);
        // Both views share this activity as click listener; the grid view gets the long-click
        // listener and the list view does not, so a long press starts selection mode in grid mode.
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new ListScrollListener(this));

        // init gridview
        gridView=(GridView)findViewById(R.id.gridView1);
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(new GridScrollListener(this));

        // set default for grid item long click
        gridView.setOnItemLongClickListener(this);

        // In grid mode the list-style button is shown, and the other way round, so the visible
        // button offers the mode not in use.
        if(gridMode){
            try {
                listStyleLayout.setVisibility(View.VISIBLE);
                gridStyleLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else{
            try {
                gridStyleLayout.setVisibility(View.VISIBLE);
                listStyleLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        loadFiles();



        // When the isNew preference is true, AppIntruderActivity opens on top of this screen; the
        // default is false.
        boolean isNew= (prefs.getBoolean("isNew", false));
        if(isNew){
            try {
                startActivity(new Intent(getApplicationContext(),AppIntruderActivity.class));
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (android.content.ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
        }

        // face down action
        try {
            // Set up only when the faceDown preference is on. faceDownAction comes from
            // selectedPos, default 0, which opens the home screen. The first accelerometer in the
            // system's list is used, and the empty catch swallows any failure during setup.
            if(prefs.getBoolean("faceDown",false)){
                faceDownAction=prefs.getInt("selectedPos",0);

                sensorManager=(SensorManager)getSystemService(SENSOR_SERVICE);
                sensor=sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);

                sensorManager.registerListener(sensorListener , sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        } catch (Exception e) {
        }





        addButton.setOnClickListener(new AddButtonClickListener(this));
        sortLayout.setOnClickListener(new SortClickListener(this));
        settingsLayout.setOnClickListener(new SettingsClickListener(this));
        cancelLayout.setOnClickListener(new CancelClickListener(this));
        deleteLayout.setOnClickListener(new DeleteClickListener(this));
        restoreLayout.setOnClickListener(new RestoreClickListener(this));
        appLockButton.setOnClickListener(new AppLockClickListener(this));
        calcLayout.setOnClickListener(new CalcClickListener(this));

        moveLayout.setOnClickListener(new MoveClickListener(this));
        infoLayout.setOnClickListener(new InfoClickListener(this));
        gridStyleLayout.setOnClickListener(new GridStyleClickListener(this));
        listStyleLayout.setOnClickListener(new ListStyleClickListener(this));



        // init admob
        adView=(AdView)findViewById(R.id.banner_AdView);
        // Requests a banner for the AdView in the layout and attaches BannerAdListener to its
        // events.
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new BannerAdListener(this));

    }

    @Override
    protected void onDestroy() {
        // Counts one use per destroy; the hint check in onCreate reads this count. commit writes
        // synchronously.
        if(prefsEditor!=null){
            prefsEditor.putInt("appUse", appUseCount+1);
            prefsEditor.commit();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> viewGroup, View v, int position,
                            long id) {
        try{
            // items.get(position) relies on the adapter showing items in the same order as the
            // static list.
            LockedItem item=items.get(position);
            if(item.isFile){
                // Recorded for file clicks only; folder clicks leave it unchanged.
                selectedPosition=position;

                int type=item.type;

                // Notes open for a result, so a RESULT_OK return reloads the list through
                // WRITE_TEXT_INTENT. Images are opened by name and videos by full path. A file
                // type matching none of the three returns without any action.
                if(type==LockerUtils.textType){
                    try {
                        Intent viewIntent=new Intent(getApplicationContext(),ViewNoteActivity.class);
                        viewIntent.putExtra("filePath",item.path);
                        startActivityForResult(viewIntent,WRITE_TEXT_INTENT);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }else if(type==LockerUtils.imageType){
                    try {
                        Intent viewImageIntent=new Intent(getApplicationContext(),ViewImageActivity.class);
                        viewImageIntent.putExtra("name",item.name);
                        startActivity(viewImageIntent);
                        return;
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (android.content.ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (StackOverflowError e) {
                        e.printStackTrace();
                    }

                }else if(type==LockerUtils.videoType){
                    try {
                        Intent intent = new Intent(getApplicationContext(), VideoViewNEWActivity.class);
                        intent.putExtra("videoPath",item.path);
                        startActivity(intent);
                        return;
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (android.content.ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (StackOverflowError e) {
                        e.printStackTrace();
                    }
                }else{
                    return;
                }
            }

            // open the folder
            FileListAdapter.locked=false;

            // Opening a folder clears the list, points currentPath at the folder and loads its
            // contents; navigatingBack is false here and true after a back press.
            items.clear();
            LockerUtils.currentPath=item.path;
            navigatingBack=false;
            inSubfolder=true;

            loadFiles();
        }catch(Exception e){

        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> viewGroup, View v, int position,
                                   long id) {
        // Returning true consumes the long press, so the regular item click does not also fire.
        enterSelectionMode(position);
        return true;
    }

    /**
     * Position of the last file opened from onItemClick.
     */
    static int selectedPosition;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {

        // refresh night mode
        if(nightModeView!=null){
            try {
                LockerUtils.applyNightMode(nightModeView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Fetched again if missing; the face-down handler reads its package and URL from it.
        if(prefs==null){
            try {
                prefs=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // face down action
        try {
            // Registers the listener again after onStop removed it; sensorManager is null unless
            // onCreate started the face-down setup.
            if(sensorManager!=null)
                sensorManager.registerListener(sensorListener , sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception e) {
        }

        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        // face down action unregister sensor
        try {
            // Unregistered so flips are not acted on while the activity is not visible; onResume
            // registers it again.
            if(sensorManager!=null)
                sensorManager.unregisterListener(sensorListener);
        } catch (Exception e) {
        }

        // check call state, foreground app and screen state
        if(telephonyManager!=null){
            // A new Timer on each stop; its thread ends when the task calls cancel after its
            // single run.
            Timer timer=new Timer();
            timer.schedule(new SecurityCheckTask(timer), 1000);
        }

    }

    /**
     * Moves the selected items out of the locker to restorePath one at a time, with a per-file
     * percent bar and an item counter. FolderPickListener starts it after setting restorePath to
     * the picked folder, and onPostExecute resets that path. The field items hides
     * MainActivity.items.
     */
    class UnhideTask extends AsyncTask<Void, Integer, Void>{

        ArrayList<LockedItem> items;
        /** The ones unhidden; onPostExecute takes them off MainActivity.items on the main thread. */
        ArrayList<LockedItem> removed=new ArrayList<LockedItem>();

        public UnhideTask(ArrayList<LockedItem> items){
            this.items=items;
        }

        /**
         * Same move as moveFile, plus percent reports during the copy and a media-scanner
         * broadcast for the new file. When the last fallback copy fails, a toast is posted to the
         * main thread and the exception rethrown, so doInBackground does not add the item to
         * removed.
         */
        private void unhideFile(File file) throws IOException {
            String path=file.getAbsolutePath();
            String name=file.getName().toLowerCase();
            String ext=name.substring(name.lastIndexOf(".")+1,name.length());

            try {
                // mimeType is a field of this task, set again for each file; only the image and
                // video types pass the length check before scanning.
                if(ext.equals("jpg")||ext.equals("jpeg")||ext.equals("png")||ext.equals("gif")){
                    mimeType="image/*";
                }else if(ext.equals("mp4")||ext.equals("3gp")||ext.equals("avi")||ext.equals("mkv")||ext.equals("wmv")){
                    mimeType="video/*";
                }else if(ext.equals("txt")){
                    mimeType="";
                }else{
                    mimeType="";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }



            // Same path swap as moveFile: the target keeps the file's place below the locker path.
            String newPath=path.replace(LockerUtils.currentPath, LockerUtils.restorePath);

            File newFile=new File(newPath);

            if(!newFile.getParentFile().exists()){
                try{
                    newFile.getParentFile().mkdirs();

                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }

            // try to rename first
            boolean result=file.renameTo(newFile);

            // if rename fails, manually read/write/delete files
            final int BYTE_BUFFER=1024;
            if (!result) {

                // Open i/o streams, closed on every path
                try (FileInputStream is = new FileInputStream(file);
                     FileOutputStream os = new FileOutputStream(newFile)) {

                    byte[] data=new byte[BYTE_BUFFER];

                    int count;
                    long read=0;
                    // FileInputStream.available gives the bytes left to read, here the whole file,
                    // and progress is read*100/len. Example: a 5,000-byte file reports 20 after
                    // the first 1,024 bytes, 40 after the second and 100 at the end.
                    int len=is.available();

                    // Write copied file to new location
                    while((count=is.read(data)) != -1) {
                        read += count;

                        // report progress
                        publishProgress((int)(read*100/len));

                        os.write(data,0,count);
                    }

                    os.flush();
                    os.close();
                    is.close();

                    // Attempt to delete original file
                    result=file.delete();

                    // Force delete original file
                    if (!result)
                        LockerUtils.forceDelete(file);

                    // Notify to scan new file
                    if (mimeType.length()>2)
                        LockerUtils.scanFile(getApplicationContext(),newFile,mimeType);

                    // Notify the media scanner of the restored file
                    Intent broadcastIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // Besides LockerUtils.scanFile, the file is announced through the scanner
                    // broadcast, which also runs for types that scanFile skips.
                    broadcastIntent.setData(Uri.fromFile(newFile));
                    sendBroadcast(broadcastIntent);

                } catch (Exception e) {
                    try {
                        // If reading/writing manually fails, attempt direct file copy
                        LockerUtils.copyFile(file,newFile);
                        // Notify to scan new file
                        if (mimeType.length()>2)
                            LockerUtils.scanFile(getApplicationContext(),newFile,mimeType);
                        // Notify the media scanner of the restored file
                        Intent broadcastIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        broadcastIntent.setData(Uri.fromFile(newFile));
                        sendBroadcast(broadcastIntent);
                    } catch (IOException e2) {
                        // Show error
                        runOnUiThread(new ExportFailedRunnable());
                        // the caller keeps the item in the list
                        throw e2;
                    }
                }
            }
        }

        /**
         * Moves a folder's files out recursively, deleting each subfolder once it is emptied;
         * doInBackground deletes the top folder. The bar is reset to zero before each file.
         */
        private void unhideDirectory(File file) throws IOException {

            for (File child : file.listFiles()) {
                if(child.isDirectory()){
                    unhideDirectory(child);
                    child.delete();
                }else{
                    // Setting lastProgress to -1 lets the 0 pass onProgressUpdate's rise check,
                    // since 0 minus -1 is 1, so the bar drops back to zero for the next file.
                    lastProgress=-1;
                    publishProgress(0);
                    unhideFile(child);
                }
            }
        }

        /**
         * Run through runOnUiThread from doInBackground, since a Toast has to be made on a thread
         * with a Looper.
         */
        class ExportFailedRunnable implements Runnable {
            @SuppressLint("WrongConstant") @Override
            public void run() {
                Toast.makeText(getApplicationContext(), "Exception,File Export Failed..", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Updates the counter on the main thread. Example: for the second of three items it shows
         * "2/3", with "(directory)" on a second line when the item is a folder.
         */
        class FileProgressRunnable implements Runnable {
            private final File file;

            FileProgressRunnable(File file){
                this.file=file;
            }

            @Override
            public void run() {

                boolean isDirectory=file.isDirectory();

                try{
                    if(isDirectory){
                        countText.setText(currentIndex+"/"+totalCount+"\n(directory)");
                    }else{
                        countText.setText(currentIndex+"/"+totalCount);
                    }

                }catch(Exception ex){
                    ex.printStackTrace();
                }


            }
        }

        /**
         * currentIndex starts at 1 and rises after each item; lastProgress holds the highest
         * percent shown for the current file; totalCount is set from items in onPreExecute.
         */
        int currentIndex=1, lastProgress=-1, totalCount;
        TextView countText;

        @Override
        protected Void doInBackground(Void... arg0) {

            // Items are handled one after another; a failure is logged and the loop goes on, and
            // only items that finished without an exception reach removed.
            for(LockedItem item:items){
                File file=new File(item.path);

                // update current item being moved
                runOnUiThread(new FileProgressRunnable(file));

                boolean isDirectory=file.isDirectory();

                if(!isDirectory){
                    try{
                        // unhide file
                        unhideFile(file);
                        removed.add(item);
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }

                }else{
                    // restore folder
                    int length=file.list().length;

                    try{
                        // An empty folder is just deleted; a folder with content is emptied by
                        // unhideDirectory first.
                        if(length>0){
                            // restore folder contents
                            unhideDirectory(file);

                            // now delete folder
                            file.delete();
                            removed.add(item);
                        }else{
                            // just delete folder
                            file.delete();
                            removed.add(item);
                        }
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }

                // Resets the bar to zero between items with the same -1 step as unhideDirectory.
                lastProgress=-1;
                publishProgress(0);
                currentIndex++;

            }

            return null;
        }

        String mimeType;

        @SuppressLint("WrongConstant") @Override
        protected void onPostExecute(Void result) {



            // reset restore path and dismiss progress dialog
            try {
                // restorePath goes back to the default folder in external storage named after the
                // app.
                LockerUtils.restorePath=(Environment.getExternalStorageDirectory()+"/"+ getResources().getString(R.string.app_name));
                if((progressDialog!=null)&&progressDialog.isShowing())
                    progressDialog.dismiss();
            }catch (Exception ex){}

            // refresh adapter
            MainActivity.items.removeAll(removed);
            adapter.notifyDataSetChanged();
            updateEmptyView();
            // onBackPressed then leaves selection mode if it is on; otherwise it goes up one
            // folder, or at the locker root arms the two-press exit and shows its toast.
            onBackPressed();

            // A failed item has shown its own error and stays in the list.
            if(removed.size()==items.size())
                Toast.makeText(MainActivity.this, "Files are restored", Toast.LENGTH_LONG).show();

            super.onPostExecute(result);
        }

        NumberProgressBar progressBar;

        /**
         * The bar moves only when the percent rises. Example: reports of 20, 20 and 40 set it to
         * 20 and then 40; the repeated 20 is skipped.
         */
        protected void onProgressUpdate(Integer... values) {

            int value=values[0];

            if((value-lastProgress)>0){
                progressBar.setProgress(values[0]);
                // update last progress value
                lastProgress=value;
            }

            super.onProgressUpdate(values);

        }

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog =new ProgressDialog(MainActivity.this);
            View progressView=getLayoutInflater().inflate(R.layout.progress_dialog, null);

            progressDialog.show();
            progressDialog.setContentView(progressView);
            progressDialog.setCancelable(false);

            progressBar=(NumberProgressBar)progressView.findViewById(R.id.progressBar1);
            TextView textView=(TextView)progressView.findViewById(R.id.textView2);
            TextView heading=(TextView)progressView.findViewById(R.id.tvTitle);
            heading.setText("Unhiding..");

            countText=(TextView)progressView.findViewById(R.id.tvCount);
            totalCount=items.size();
            // The counter starts at 1/total so it reads correctly before the first
            // FileProgressRunnable runs.
            countText.setText("1/"+totalCount);

            countText.setTypeface(LockerUtils.typeface);
            textView.setTypeface(LockerUtils.typeface);
            textView.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.textslidedown));
            super.onPreExecute();
        }

    }

    ////////////////////////////////////////////////////////////////////////

    @SuppressLint("WrongConstant") private void handleBackPress() {
        // At the locker root back takes two presses. The first sets backPressedOnce, shows a toast
        // and posts ResetBackPressRunnable for two seconds later. A press while the flag is still
        // set opens Calculator_Activity and hands back to the default handling, which finishes
        // this activity. If starting the calculator throws one of the caught errors, that press
        // goes on as if it were a first press.
        if(backPressedOnce){

            try {
                startActivity(new Intent(getApplicationContext(),Calculator_Activity.class));
                super.onBackPressed();
                return;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (android.content.ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
        }
        backPressedOnce=true;

        Toast.makeText(this, "back twice to exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new ResetBackPressRunnable(this), 2000);

    }

    /**
     * Restores one item, chosen by restoreItem(index), to restorePath through moveFile, behind a
     * non-cancelable dialog, and ends with a toast saying whether it worked.
     */
    class RestoreItemTask extends AsyncTask<Void,String,File>{

        LockedItem item;
        ProgressDialog progressDialog;
        int fileCount;
        /** Set once moved out; onPostExecute then takes the item off the list on the main thread. */
        boolean removed;

        public RestoreItemTask(LockedItem item){
            this.item=item;
            // The count runs in the constructor, on the thread that creates the task, before
            // execute is called.
            File parentFile=new File(item.path);
            // count files inside parent
            countFiles(parentFile);
        }

        /**
         * Counts every entry below the folder at any depth, subfolders included. Example: a folder
         * with two files and a subfolder holding one file gives 4. A plain file adds nothing,
         * because listFiles returns null for it.
         */
        private void countFiles(File file){

            final File[] files = file.listFiles();
            if (files != null) {
                for (final File currentFile : files) {
                    fileCount++;
                    if (currentFile.isDirectory())
                        countFiles(currentFile);
                }
            }


        }

        @Override
        protected File doInBackground(Void... params) {

            File file=new File(item.path);

            boolean isDirectory=file.isDirectory();

            // removed stays false when moveFile or moveContents throws, so onPostExecute keeps the
            // item and shows the failure text.
            if(!isDirectory){
                try{
                    // move file to local folder
                    moveFile(file);
                    removed=true;
                }catch(Exception ex){
                    ex.printStackTrace();
                }

            }else{

                int length=file.list().length;

                try{
                    if(length>0){
                        // move folder contents
                        moveContents(file);

                        // now delete folder
                        file.delete();
                        removed=true;
                    }else{
                        // just delete folder
                        file.delete();
                        removed=true;
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            return file;
        }

        /**
         * Recursive like unhideDirectory, without progress: files go through moveFile and each
         * subfolder is deleted once its contents have moved.
         */
        private void moveContents(File file) throws IOException {


            for (File child : file.listFiles()) {
                if(child.isDirectory()){
                    moveContents(child);
                    child.delete();
                }else{
                    moveFile(child);
                }
            }
        }

        @SuppressLint("WrongConstant") @Override
        protected void onPostExecute(File result) {
            try {
                // Resets restorePath to the default, as UnhideTask does after its run.
                LockerUtils.restorePath=(Environment.getExternalStorageDirectory()+"/"+ getResources().getString(R.string.app_name));
                if((progressDialog!=null)&&progressDialog.isShowing())
                    progressDialog.dismiss();
            }catch (Exception ex){}
            if(removed) items.remove(item);
            adapter.notifyDataSetChanged();
            updateEmptyView();

            // The message follows removed: "Files are restored" when the move finished, the
            // export-failed text otherwise.
            Toast.makeText(MainActivity.this, removed ? "Files are restored" : "Exception,File Export Failed..", Toast.LENGTH_LONG).show();

            super.onPostExecute(result);
        }

        /**
         * Expects the first value to be a decimal integer string; Integer.parseInt throws
         * NumberFormatException on anything else.
         */
        protected void onProgressUpdate(String... values) {
            progressDialog.setProgress(Integer.parseInt(values[0]));
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {

            try {
                // The Material dialog theme exists only from API 21; older devices get the default
                // dialog.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    progressDialog =new ProgressDialog(MainActivity.this,android.R.style.Theme_Material_Light_Dialog_Alert);
                }else{
                    progressDialog =new ProgressDialog(MainActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            progressDialog.setCancelable(false);
            progressDialog.setTitle("Restoring ...");
            progressDialog.setMessage("please do not press home button or Lock the screen.");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();

            super.onPreExecute();
        }
    }

    /**
     * index must be a valid position in items; the item object itself is handed to the task.
     */
    public void restoreItem(int index){
        LockedItem item=items.get(index);
        RestoreItemTask task=new RestoreItemTask(item);
        task.execute();
    }

    /**
     * Used by onBackPressed: the parent folder is loaded only when the exit animation ends, so the
     * old contents finish animating first.
     */
    class ReloadOnAnimationEnd implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation animation){

            loadFiles();
        }

        @Override
        public void onAnimationRepeat(Animation animation){

        }

        @Override
        public void onAnimationStart(Animation animation){

        }
    }

    /**
     * Re-sorts items in place when a sort radio changes, then saves the choice and closes the
     * popup. Items are split into folders and files in their current order, a date choice reverses
     * both parts, and the parts are joined with folders or files first. Example: [F1, a, F2, b]
     * with folders first gives [F1, F2, a, b]; then choosing newest gives [F2, F1, b, a].
     */
    @SuppressLint("WrongConstant") class SortChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup arg0, int id){


            // Each id sets one of the two flags; the other flag keeps its value.
            switch (id) {
                case R.id.radioFolders:
                    foldersFirst=true;
                    break;
                case R.id.radioFiles:
                    foldersFirst=false;
                    break;
                case R.id.radioNew:
                    newestFirst=true;
                    break;
                case R.id.radioOld:
                    newestFirst=false;
                    break;
            }

            ArrayList<LockedItem> folders=new ArrayList<LockedItem>();
            ArrayList<LockedItem> files=new ArrayList<LockedItem>();

            for(LockedItem item:items){

                // separate the folders and files to different lists

                try{
                    if(item.isFile){
                        files.add(item);
                    }else{
                        folders.add(item);
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }

            }

            // Date order comes from reversing the current order, not from file dates, so each date
            // choice flips the list; a folders or files choice does not reverse anything.
            if(id==R.id.radioNew||id==R.id.radioOld){
                // reverse order when sorting by date
                try{
                    if(!folders.isEmpty()){
                        try {
                            Collections.reverse(folders);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if(!files.isEmpty()){
                        try {
                            Collections.reverse(files);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }

            items.clear();

            // add them according to sort order

            try {
                if(foldersFirst){
                    items.addAll(folders);
                    items.addAll(files);
                }else{
                    items.addAll(files);
                    items.addAll(folders);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // animate
            if(gridMode){
                try {
                    gridView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

            }else{
                try {
                    listView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

            }

            // Tells the adapter after the refill so both views show the new order.
            adapter.notifyDataSetChanged();

            // Set sort preference
            prefsEditor.putBoolean("isNewFirst", newestFirst);
            // Both flags are saved, so onCreate restores them and showSortPopup checks the
            // matching radio buttons.
            prefsEditor.putBoolean("foldersFirst", foldersFirst);
            prefsEditor.commit();

            sortPopup.dismiss();
        }
    }

    ////////////////////////////////////////////////////////////////////////

    public void deleteItem(int position){
        // The item is taken by reference now, so the task removes that object even if positions
        // shift before it finishes.
        DeleteTask task=new DeleteTask(items.get(position));
        task.execute();
    }

    /**
     * Removes an item and shows a delayed "File Deleted" toast. It edits the list directly, so
     * callers need to be on the main thread.
     */
    public void removeDeletedItem(LockedItem item){
        items.remove(item);
        adapter.notifyDataSetChanged();
        showMessage("File Deleted");
    }

    public void addItem(String path) {
        // New entries go to the top of the list, at index 0, named "IntruderSelfie" with the
        // selfie type.
        LockedItem item=new LockedItem(path,false, "IntruderSelfie", false ,LockerUtils.selfieType);
        items.add(0, item);
        adapter.notifyDataSetChanged();

    }

    /**
     * Same as removeDeletedItem, with a "File Exported" toast.
     */
    public void removeExportedItem(LockedItem item){
        items.remove(item);
        adapter.notifyDataSetChanged();
        showMessage("File Exported");
    }

    ////////////////////////////////////////////////////////////////////////

    class DismissClickListener implements View.OnClickListener{

        /**
         * Dialog closed when the view this listener is attached to is clicked.
         */
        private final Dialog dialog;

        DismissClickListener(Dialog dialog){
            this.dialog=dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    class FolderPickListener implements AdapterView.OnItemClickListener{

        /**
         * Handles a pick in the restore-folder dialog: stores the chosen folder in restorePath and
         * starts UnhideTask for the adapter's selected items. folders holds path strings at the
         * positions the dialog list shows.
         */
        private final Dialog dialog;
        private final ArrayList folders;

        FolderPickListener(Dialog dialog, ArrayList folders){
            this.dialog=dialog;
            this.folders=folders;
        }

        @SuppressLint("WrongConstant") @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {
            dialog.dismiss();

            LockerUtils.restorePath=(String) folders.get(position);

            ArrayList<LockedItem> selectedItems=adapter.getSelectedItems();

            // With nothing selected a toast explains and no task starts; the dialog is already
            // closed.
            if(selectedItems.size()<1){
                try{
                    Toast.makeText(getApplicationContext(), "No items selected to restore",2000).show();
                    return;
                }catch(Exception ex){
                    ex.printStackTrace();
                }

            }

            // A null pick falls back to the default folder in external storage named after the
            // app.
            if(LockerUtils.restorePath==null){
                try {
                    LockerUtils.restorePath=(Environment.getExternalStorageDirectory()+"/"+ getResources().getString(R.string.app_name));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }


            File dir=new File(LockerUtils.restorePath);
            // The target folder is created before the task, so the first rename or copy has
            // somewhere to write.
            if(!dir.exists()){
                try{
                    dir.mkdirs();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }

            UnhideTask unhideTask=new UnhideTask(selectedItems);
            unhideTask.execute();
        }
    }

    /**
     * Confirms deleting the selected items: closes the dialog, then starts DeleteSelectedTask, or
     * shows a toast when nothing is selected.
     */
    class DeleteConfirmListener implements View.OnClickListener{

        private final Dialog dialog;

        DeleteConfirmListener(Dialog dialog){
            this.dialog=dialog;
        }

        @SuppressLint("WrongConstant") public void onClick(View v) {
            ArrayList<LockedItem> selectedItems=adapter.getSelectedItems();

            dialog.dismiss();
            int size=selectedItems.size();
            try{
                if(size<1){
                    Toast.makeText(getApplicationContext(), "No items selected to delete",2000).show();
                }else{
                    DeleteSelectedTask deleteTask=new DeleteSelectedTask(selectedItems);
                    deleteTask.execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //////////////////////////////////////////////////////////////////////

    void showSortPopup(){
        // Builds the popup anew each time it opens. The radio buttons are checked from newestFirst
        // and foldersFirst before the listener is attached, so setting the initial state does not
        // trigger a re-sort.
        sortPopup=new PopupWindow(this);
        View sortPopupView=getLayoutInflater().inflate(R.layout.sort_popup, null);

        RadioButton radioNew=(RadioButton)sortPopupView.findViewById(R.id.radioNew);
        RadioButton radioOld=(RadioButton)sortPopupView.findViewById(R.id.radioOld);

        RadioButton radioFolders=(RadioButton)sortPopupView.findViewById(R.id.radioFolders);
        RadioButton radioFiles=(RadioButton)sortPopupView.findViewById(R.id.radioFiles);

        try {
            if(newestFirst){
                radioNew.setChecked(true);
            }else{
                radioOld.setChecked(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if(foldersFirst){
                radioFolders.setChecked(true);
            }else{
                radioFiles.setChecked(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }



        RadioGroup sortGroup2=(RadioGroup)sortPopupView.findViewById(R.id.radioGroup2);
        RadioGroup sortGroup1=(RadioGroup)sortPopupView.findViewById(R.id.radioGroup1);

        sortGroup1.setOnCheckedChangeListener(checkedListener);
        sortGroup2.setOnCheckedChangeListener(checkedListener);


        sortPopup.setContentView(sortPopupView);

        sortPopup.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A background together with outside-touchable and focusable lets a touch outside the
        // popup or the back key dismiss it.
        sortPopup.setBackgroundDrawable(new BitmapDrawable());
        sortPopup.setOutsideTouchable(true);
        sortPopup.setFocusable(true);

        // 150 dp wide, placed 10 px right of the sort button and moved up 50 dp from the button's
        // lower edge.
        sortPopup.setWidth((int)LockerUtils.dpToPx(150.0F, MainActivity.this));
        sortPopup.showAsDropDown(findViewById(R.id.rlSort), 10, -(int)LockerUtils.dpToPx(50.0F, MainActivity.this));
    }

    /**
     * Works on the accelerometer's z axis, which reads about +9.8 m/s² when the phone lies face up
     * and about -9.8 when it lies face down.
     */
    class FaceDownSensorListener implements SensorEventListener{

        @Override
        public void onAccuracyChanged(Sensor arg0, int arg1) {

        }

        @SuppressLint("WrongConstant") @Override
        public void onSensorChanged(SensorEvent event) {
            try {
                float z=event.values[2];

                // Readings outside both bands, such as a tilted phone, change nothing, so only a
                // clear face-up reading releases the latch.
                if (z > 9 && z < 10 ) {// z = 9.8 face up
                    faceDownHandled=false;
                } else if (z > -10 && z < -9) {// z = -9.8 face down
                    // Sensor events keep arriving while the device stays face down. This flag lets
                    // the chosen action fire once instead of on every reading, until face up again.
                    if(!faceDownHandled){
                        faceDownHandled=true;

                        // The three ifs test different values, so at most one action runs per
                        // flip; any other value does nothing.
                        if(faceDownAction==1){
                            // launch selected application
                            try{
                                LockerUtils.launchPackage(getApplicationContext(), getPackageManager(), prefs.getString("Package_Name",null));
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            } catch (android.content.ActivityNotFoundException e) {
                                e.printStackTrace();
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (StackOverflowError e) {
                                e.printStackTrace();
                            }
                        }

                        if(faceDownAction==2){
                            // view website
                            try {
                                // The URL is kept in the url field as well as opened.
                                url = prefs.getString("URL_Name",null);
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            } catch (android.content.ActivityNotFoundException e) {
                                e.printStackTrace();
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (StackOverflowError e) {
                                e.printStackTrace();
                            }
                        }

                        if(faceDownAction==0){
                            // go home
                            try{
                                // A MAIN intent with the HOME category opens the launcher;
                                // NEW_TASK lets it start in its own task.
                                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                                homeIntent.addCategory(Intent.CATEGORY_HOME);
                                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(homeIntent);
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            } catch (android.content.ActivityNotFoundException e) {
                                e.printStackTrace();
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (StackOverflowError e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

    }
}

/*
 * Gathers intruder photos from every folder under the files-dir "locker1762" tree, newest first,
 * and lists each one as a timestamp label above a downsampled image in a plain LinearLayout. The
 * empty-state label shows only when nothing is found. Opening this screen always sets "isNew" to
 * false.
 */
package belsatra.photolockerpro.videolocker;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import belsatra.photolockerpro.R;

/**
 * Shows the intruders' photos in the locker, newest first, and clears "isNew".
 */
public class AppIntruderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruder);
        ArrayList<File> photos=new ArrayList<File>();
        findSelfies(new File(getFilesDir(), "locker1762"), photos);
        Collections.sort(photos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // b before a gives descending order by modification time, and Long.compare avoids
                // the overflow that subtracting two longs could cause.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        LinearLayout list=(LinearLayout)findViewById(R.id.llIntruders);
        BitmapFactory.Options options=new BitmapFactory.Options();
        // A sample size of 2 decodes at half width and half height, a quarter of the pixels.
        options.inSampleSize=2;
        for(File photo:photos){
            TextView time=new TextView(this);
            time.setText(DateFormat.getDateTimeInstance().format(new Date(photo.lastModified())));
            list.addView(time);
            ImageView image=new ImageView(this);
            image.setAdjustViewBounds(true);
            // decodeFile gives null for an unreadable file, and the image view then stays empty.
            image.setImageBitmap(BitmapFactory.decodeFile(photo.getPath(), options));
            list.addView(image);
        }
        findViewById(R.id.tvNoIntruders).setVisibility(photos.isEmpty()?View.VISIBLE:View.GONE);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isNew", false).commit();
    }

    /**
     * Depth-first walk. A missing or unreadable folder makes listFiles return null and adds
     * nothing. Only image files whose names start with "IntruderSelfie" are collected.
     */
    static void findSelfies(File folder, ArrayList<File> photos){
        File[] list=folder.listFiles();
        if(list==null) return;
        for(File file:list){
            if(file.isDirectory()){
                findSelfies(file, photos);
            }else if(file.getName().startsWith("IntruderSelfie")&&LockerUtils.typeOf(file)==LockerUtils.imageType){
                photos.add(file);
            }
        }
    }
}

/*
 * A file browser over the external storage root. open fills the shared files list with a folder's
 * subfolders first, then the files LockerUtils recognises, and the adapter draws from that list
 * and from checked. Tapping a folder opens it, and tapping a file toggles it in checked. checked
 * survives folder changes, so files picked in different folders are hidden together. Hide moves
 * every checked file into LockerUtils.currentPath under a name that does not clash, then finishes
 * with RESULT_OK.
 */
package belsatra.photolockerpro.videolocker;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import belsatra.photolockerpro.R;

/**
 * The add screen: browses external storage folder by folder; Hide moves the checked photos, videos
 * and notes into the current locker folder.
 */
public class AddFilesActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Also the upper limit of the Up button.
     */
    final File root=Environment.getExternalStorageDirectory();
    File dir;
    final ArrayList<File> files=new ArrayList<File>();
    /**
     * Kept across open calls; it is cleared only when the activity ends.
     */
    final HashSet<File> checked=new HashSet<File>();
    FileAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_files);
        adapter=new FileAdapter();
        ListView listView=(ListView)findViewById(R.id.lvFiles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.btnUp).setOnClickListener(this);
        findViewById(R.id.btnHide).setOnClickListener(this);
        // The folder is listed before permission is granted. If it can't be read the list is
        // empty, and onRequestPermissionsResult lists it again.
        open(root);
        if(Build.VERSION.SDK_INT>=23&&checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Lists the folder again whatever the outcome; without the grant it stays empty.
        open(dir);
    }

    void open(File folder){
        dir=folder;
        ((TextView)findViewById(R.id.tvFolder)).setText(folder.getAbsolutePath());
        files.clear();
        // null when the folder can't be read, which leaves the list empty.
        File[] list=folder.listFiles();
        if(list!=null){
            // File ordering compares path names, so the two passes below show folders
            // alphabetically, then files alphabetically.
            Arrays.sort(list);
            for(File file:list){
                if(file.isDirectory()) files.add(file);
            }
            for(File file:list){
                // Only files whose type is something other than otherType are offered for hiding.
                if(file.isFile()&&LockerUtils.typeOf(file)!=LockerUtils.otherType) files.add(file);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file=files.get(position);
        if(file.isDirectory()){
            open(file);
        }else{
            // Toggle: a checked file is unchecked; otherwise it is checked.
            if(!checked.remove(file)) checked.add(file);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btnUp){
            // Stops at the storage root; File.equals compares paths.
            if(!dir.equals(root)) open(dir.getParentFile());
            return;
        }
        if(checked.isEmpty()){
            Toast.makeText(this, "No files selected", Toast.LENGTH_SHORT).show();
            return;
        }
        for(File file:checked){
            File target=new File(LockerUtils.currentPath, file.getName());
            // Only the original name is prefixed, never a prefixed one. Example: if a.jpg exists,
            // 1_a.jpg is tried, then 2_a.jpg, until a free name is found.
            for(int i=1;target.exists();i++){
                target=new File(LockerUtils.currentPath, i+"_"+file.getName());
            }
            // renameTo fails, for example across filesystems; then the file is copied and the
            // source deleted. On an IOException the loop moves on to the next file and the result
            // is still RESULT_OK.
            if(!file.renameTo(target)){
                try {
                    LockerUtils.copyFile(file, target);
                    LockerUtils.forceDelete(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        setResult(RESULT_OK);
        finish();
    }

    class FileAdapter extends ArrayAdapter<File> {
        FileAdapter(){
            // The adapter wraps the same files list, so open only needs to refill it and call
            // notifyDataSetChanged.
            super(AddFilesActivity.this, 0, files);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if(view==null) view=getLayoutInflater().inflate(R.layout.add_file_item, parent, false);
            File file=files.get(position);
            TextView name=(TextView)view.findViewById(R.id.tvFileName);
            name.setText(file.getName());
            name.setCompoundDrawablesWithIntrinsicBounds(file.isDirectory()?R.drawable.ic_folder:0, 0, 0, 0);
            CheckBox box=(CheckBox)view.findViewById(R.id.cbFile);
            // INVISIBLE rather than GONE keeps folder rows aligned with file rows.
            box.setVisibility(file.isDirectory()?View.INVISIBLE:View.VISIBLE);
            box.setChecked(checked.contains(file));
            return view;
        }
    }
}

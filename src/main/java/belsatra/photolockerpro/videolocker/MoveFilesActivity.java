/*
 * Lets the user pick a destination inside the private "locker1762" folder under getFilesDir and
 * moves the intent's paths there by renaming. names and folders are parallel lists offset by one:
 * names[0] is the "New folder" row, and names[i] labels folders[i-1]. loadFolders rebuilds both at
 * start and after a folder is created. Picking any other row moves the files and finishes with
 * RESULT_OK.
 */
package belsatra.photolockerpro.videolocker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import belsatra.photolockerpro.R;

/**
 * Lists the locker's folders under a "New folder" entry; the folder picked receives the items of
 * extra "paths".
 */
public class MoveFilesActivity extends Activity implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {

    File root;
    final ArrayList<File> folders=new ArrayList<File>();
    final ArrayList<String> names=new ArrayList<String>();
    ArrayAdapter<String> adapter;
    EditText nameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_files);
        root=new File(getFilesDir(), "locker1762");
        adapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        ListView listView=(ListView)findViewById(R.id.lvFolders);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadFolders();
    }

    void loadFolders(){
        folders.clear();
        names.clear();
        names.add("New folder");
        addFolder(root);
        adapter.notifyDataSetChanged();
    }

    void addFolder(File folder){
        folders.add(folder);
        // The label is "Locker" plus the path below root, so root shows "Locker" and root/a/b
        // shows "Locker/a/b".
        names.add("Locker"+folder.getAbsolutePath().substring(root.getAbsolutePath().length()));
        File[] list=folder.listFiles();
        if(list!=null){
            // Sorted so siblings appear in path order, with each folder followed directly by its
            // own subfolders, depth first.
            Arrays.sort(list);
            for(File file:list){
                if(file.isDirectory()) addFolder(file);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 creates a folder instead of moving. The screen stays open and onClick rebuilds the
        // list.
        if(position==0){
            nameText=new EditText(this);
            new AlertDialog.Builder(this).setTitle("New folder").setView(nameText)
                    .setPositiveButton("Create", this).setNegativeButton("Cancel", null).show();
            return;
        }
        // position-1 skips the extra first row to reach the matching folder.
        File folder=folders.get(position-1);
        for(String path:getIntent().getStringArrayListExtra("paths")){
            File file=new File(path);
            // A file already in the chosen folder is left where it is.
            if(folder.equals(file.getParentFile())) continue;
            File target=new File(folder, file.getName());
            // Takes the first free name, so if "a.jpg" and "1_a.jpg" both exist the file becomes
            // "2_a.jpg".
            for(int i=1;target.exists();i++){
                target=new File(folder, i+"_"+file.getName());
            }
            file.renameTo(target);
        }
        setResult(RESULT_OK);
        finish();
    }

    /** Creates the named folder in the current locker folder. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // loadFolders then rescans from root, so the new folder appears only if currentPath lies
        // below root.
        new File(LockerUtils.currentPath, nameText.getText().toString().trim()).mkdir();
        loadFolders();
    }
}

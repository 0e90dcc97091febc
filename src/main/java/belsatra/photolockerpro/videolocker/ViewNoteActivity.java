/*
 * Loads a text note from extra "filePath" into an editor, or starts blank without it. Save writes
 * the text as UTF-8 to that path, picking a timestamped name in LockerUtils.currentPath the first
 * time for a new note, then finishes with RESULT_OK.
 */
package belsatra.photolockerpro.videolocker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import belsatra.photolockerpro.R;

/**
 * Edits the note at extra "filePath"; without it, Save writes a new note into the current folder.
 */
public class ViewNoteActivity extends Activity implements View.OnClickListener {

    EditText noteText;
    String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_note);
        noteText=(EditText)findViewById(R.id.etNote);
        findViewById(R.id.btnSave).setOnClickListener(this);
        filePath=getIntent().getStringExtra("filePath");
        if(filePath!=null){
            try {
                File file=new File(filePath);
                // The array is sized from the file's length, and readFully fills it exactly. If
                // the file shrinks in between, readFully throws EOFException, which the
                // IOException catch below handles.
                byte[] data=new byte[(int)file.length()];
                DataInputStream in=new DataInputStream(new FileInputStream(file));
                in.readFully(data);
                in.close();
                noteText.setText(new String(data, StandardCharsets.UTF_8));
            } catch (IOException e) {
                // After a failed read the editor stays empty and filePath is kept, so Save still
                // writes to the same file.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        String text=noteText.getText().toString();
        if(filePath==null){
            // Only a new note is refused when blank. An existing note can be saved empty.
            if(text.trim().isEmpty()){
                Toast.makeText(this, "Empty note not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // Hyphens separate the time parts, so names follow "Note yyyy-MM-dd HH-mm-ss.txt".
            // filePath is kept afterwards, so another save from this screen rewrites the same new
            // file.
            filePath=LockerUtils.currentPath+"/Note "+new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date())+".txt";
        }
        try {
            // FileOutputStream creates or truncates the file. On an error the toast shows and the
            // screen stays open with the text intact.
            FileOutputStream out=new FileOutputStream(filePath);
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.close();
            setResult(RESULT_OK);
            finish();
        } catch (IOException e) {
            Toast.makeText(this, "Note not saved", Toast.LENGTH_SHORT).show();
        }
    }
}

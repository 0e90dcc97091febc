/*
 * Collects a security question and its answer in a two-field dialog, stores them in
 * SettingActivity's preferences and echoes them into the tvQue and tvAns labels. The view click
 * builds the fields and the dialog, and the dialog's OK click reads the fields back.
 */
package belsatra.photolockerpro.videolocker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import belsatra.photolockerpro.R;

/**
 * A dialog for the security question and its answer, saved as "seq_question" and "seq_answer".
 */
public class HintClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

    private final SettingActivity activity;
    /**
     * Both fields are created anew on every view click and read by the dialog handler, so the view
     * click must run before onClick(DialogInterface, int).
     */
    private EditText questionText;
    private EditText answerText;

    public HintClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LinearLayout fields = new LinearLayout(activity);
        fields.setOrientation(LinearLayout.VERTICAL);
        questionText = new EditText(activity);
        questionText.setHint("Question");
        answerText = new EditText(activity);
        answerText.setHint("Answer");
        fields.addView(questionText);
        fields.addView(answerText);
        new AlertDialog.Builder(activity)
                .setTitle("Security question")
                .setView(fields)
                .setPositiveButton("OK", this)
                .setNegativeButton("CANCEL", null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String question = questionText.getText().toString();
        String answer = answerText.getText().toString();
        // If either field is empty, nothing is saved and the earlier values stay, while the OK
        // button still closes the dialog.
        if (question.isEmpty() || answer.isEmpty()) {
            Toast.makeText(activity, "Please enter both question and answer", Toast.LENGTH_SHORT).show();
            return;
        }
        // commit writes synchronously, so both values are stored before the labels change.
        activity.prefsEditor.putString("seq_question", question).putString("seq_answer", answer).commit();
        ((TextView) activity.findViewById(R.id.tvQue)).setText(question);
        ((TextView) activity.findViewById(R.id.tvAns)).setText(answer);
    }
}

package belsatra.photolockerpro.videolocker;

import android.view.View;

public class DeleteClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public DeleteClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

/*
 * A MediaController attached to the view gives pause and seek. start is called right after
 * setVideoPath, and VideoView begins playing once the file is prepared.
 */
package belsatra.photolockerpro.videolocker;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import belsatra.photolockerpro.R;

/**
 * Plays the video at extra "videoPath".
 */
public class VideoViewNEWActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        VideoView videoView=(VideoView)findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("videoPath"));
        videoView.start();
    }
}

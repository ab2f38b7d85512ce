/*
 * Plays a local path or URL from the "Video_url" extra in a VideoView with standard media
 * controls, fixing the orientation before the layout is set.
 */
package com.example.videostatus.Activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.multifisa.videostatus.R;

/**
 * Plays the file or url of the "Video_url" extra; "video_type" "Landscape" turns the screen.
 */
public class VideoPlayer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any video_type other than exactly "Landscape", a missing one included, gives portrait;
        // equals is called on the literal, so a null extra causes no exception.
        setRequestedOrientation("Landscape".equals(getIntent().getStringExtra("video_type"))
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.video_player);

        VideoView videoView = findViewById(R.id.videoView_player);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("Video_url"));
        videoView.start();
    }
}

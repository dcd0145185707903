/*
 * Opens a screen that plays one local media path. onCreate wires the back button and attaches
 * playback controls, and only when the intent carries a path does it load that path and start
 * playing at once.
 */
package com.drarilia.filesharing.tabhost;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.drarilia.filesharing.R;

/**
 * Plays the video or song whose path is in the extra "urlVideo1232". Started without it, as the
 * push notification starts it, the player opens empty.
 */
public class MyPlayerActivity extends AppCompatActivity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_player);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        videoView = (VideoView) findViewById(R.id.videoView);
        // The controller gives play, pause and seek over the VideoView and appears when the view
        // is touched.
        videoView.setMediaController(new MediaController(this));
        String url = getIntent().getStringExtra("urlVideo1232");
        // With no extra the view gets no source, so nothing plays and the controls have nothing to
        // act on.
        if (url != null) {
            videoView.setVideoPath(url);
            videoView.start();
        }
    }
}

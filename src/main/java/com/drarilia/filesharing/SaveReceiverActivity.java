/*
 * Screen with five category buttons, each opening ActivityFileReceiver with one extension stored
 * under that class's fileminetype key: apk for apps, mp3 for music, txt for files, png for photos
 * and mp4 for videos. The back arrow closes the screen with finish(). The sender does no filtering
 * itself; the chosen extension is the only data passed.
 */
package com.drarilia.filesharing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;

import com.drarilia.filesharing.ui.main.ActivityFileReceiver;

public class SaveReceiverActivity extends AppCompatActivity {
    /**
     * Only the first five of these layouts and the back arrow are bound in onCreate.
     */
    LinearLayout btnApp , btnFile, btnMusic, btnPhoto,btnVideo;
    LinearLayout btnEditterVideo;
    LinearLayout btnEditerPhoto;
    LinearLayout btnEditterAudio;
    AppCompatImageView btnBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_receiver);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes this activity directly rather than going through onBackPressed.
                finish();
            }
        });
        btnApp = findViewById(R.id.btnApp);
        btnMusic = findViewById(R.id.btnMusic);
        btnFile = findViewById(R.id.btnFile);
        btnPhoto = findViewById(R.id.btnPhoto);
        btnVideo = findViewById(R.id.btnVideo);

        btnApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra key comes from ActivityFileReceiver's own constant, so sender and
                // receiver stay in step if the key string changes.
                startActivity(new Intent(SaveReceiverActivity.this, ActivityFileReceiver.class).putExtra(ActivityFileReceiver.fileminetype,"apk"));

            }
        });
        btnMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SaveReceiverActivity.this, ActivityFileReceiver.class).putExtra(ActivityFileReceiver.fileminetype,"mp3"));

            }
        });
        btnFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The general files category sends "txt" as its single extension.
                startActivity(new Intent(SaveReceiverActivity.this, ActivityFileReceiver.class).putExtra(ActivityFileReceiver.fileminetype,"txt"));

            }
        });
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Photos are requested as "png" only.
                startActivity(new Intent(SaveReceiverActivity.this, ActivityFileReceiver.class).putExtra(ActivityFileReceiver.fileminetype,"png"));

            }
        });
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SaveReceiverActivity.this, ActivityFileReceiver.class).putExtra(ActivityFileReceiver.fileminetype,"mp4"));

            }
        });
    }

}

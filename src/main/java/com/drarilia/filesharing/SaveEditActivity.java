/*
 * Screen with three shortcuts that each open ActivityViewEditter with three intent extras: a
 * starting folder, one extension to filter by, and a title. Video and photo start at the external
 * storage root. Audio starts in a media subfolder under that root. The back arrow goes through
 * onBackPressed. The Storage helper supplies the root path, which is read when a shortcut is
 * tapped, not at startup.
 */
package com.drarilia.filesharing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;

import com.drarilia.filesharing.shortcut.ActivityViewEditter;
import com.snatik.storage.Storage;

public class SaveEditActivity extends AppCompatActivity {
    LinearLayout btnApp , btnFile, btnMusic, btnPhoto,btnVideo;
    LinearLayout btnEditterVideo;
    LinearLayout btnEditerPhoto;
    LinearLayout btnEditterAudio;
    AppCompatImageView btnBack;
    Storage storage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_edit);
        // The video shortcut is bound to the view with id btnApps, and photo and audio likewise
        // use btnPhotos and btnMusics.
        btnEditterVideo = findViewById(R.id.btnApps);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The Storage helper is created here, before any listener can run, because all three click
        // handlers call it.
        storage = new Storage(this);
        btnEditterVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SaveEditActivity.this, ActivityViewEditter.class);
                // The keys "0001urla", "mintype0012" and "title0012" are how ActivityViewEditter
                // receives the folder, the extension and the title.
                intent.putExtra("0001urla", storage.getExternalStorageDirectory());
                intent.putExtra("mintype0012","mp4");
                intent.putExtra("title0012",getResources().getString(R.string.home_video_edit));
                startActivity(intent);
            }
        });
        btnEditerPhoto = findViewById(R.id.btnPhotos);

        btnEditerPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SaveEditActivity.this, ActivityViewEditter.class);
                intent.putExtra("0001urla", storage.getExternalStorageDirectory());
                intent.putExtra("mintype0012","png");
                intent.putExtra("title0012",getResources().getString(R.string.ucrop_label_edit_photo));
                startActivity(intent);
            }
        });
        btnEditterAudio = findViewById(R.id.btnMusics);
        btnEditterAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SaveEditActivity.this, ActivityViewEditter.class);
                // The audio path appends "/media/audio/music/" to the root and filters on "m4a"
                // instead of mp3.
                intent.putExtra("0001urla", storage.getExternalStorageDirectory()+"/media/audio/music/");
                intent.putExtra("mintype0012","m4a");
                // Unlike the other two titles, this one is a literal string, not a string
                // resource, so it is not localised.
                intent.putExtra("title0012","Edit Audio");

                startActivity(intent);
            }
        });
    }
}

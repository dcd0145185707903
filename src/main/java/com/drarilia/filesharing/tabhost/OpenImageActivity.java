/*
 * A one-screen image viewer: onCreate wires the back button and hands the path from the intent to
 * Glide, which decodes the image off the main thread and sets it on the view.
 */
package com.drarilia.filesharing.tabhost;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.drarilia.filesharing.R;

/**
 * Shows the image whose path is in the extra "url123".
 */
public class OpenImageActivity extends AppCompatActivity {
    AppCompatImageView ivPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_image);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivPhoto = (AppCompatImageView) findViewById(R.id.ivPhoto);
        // Glide.with(this) ties the request to this activity, so a load that is still running
        // stops when the activity is destroyed.
        Glide.with(this).load(getIntent().getStringExtra("url123")).into(ivPhoto);
    }
}

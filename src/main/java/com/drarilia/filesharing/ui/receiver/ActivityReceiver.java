/*
 * Shows the receive screen: a back arrow, an interstitial ad that starts loading as the screen is
 * created, and category rows that each open ActivityFileReceiver. The app, music, file, photo and
 * video rows pass a type string ("apk", "mp3", "txt", "png", "mp4") under the key
 * ActivityFileReceiver.fileminetype. That string is the only thing that tells the next screen
 * which kind of file to list. All the wiring happens once in onCreate, after the layout is
 * inflated.
 */
package com.drarilia.filesharing.ui.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.ui.main.ActivityFileReceiver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ActivityReceiver extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;
    AppCompatTextView txtContent_anylazer_now;
    AppCompatImageView btnBack;
    LinearLayout btnApp,btnMusic,btnFile,btnPhoto,btnVideo,btnWhist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below looks in this layout, so the ids must exist in
        // fragment_receiver or the casts and setOnClickListener calls get a null view.
        setContentView(R.layout.fragment_receiver);

        txtContent_anylazer_now = (AppCompatTextView) findViewById(R.id.txtContent_anylazer_now);

        btnBack = (AppCompatImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the activity's own back handling, so the arrow finishes this screen
                // just as the system back key would.
                onBackPressed();
            }
        });

        // The ad is requested as soon as the screen is created so it can load in the background;
        // loadAd returns at once and displays nothing by itself.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-4/1");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        btnApp = (LinearLayout) findViewById(R.id.btnApp);
        btnMusic = (LinearLayout) findViewById(R.id.btnMusic);
        btnFile = (LinearLayout) findViewById(R.id.btnFile);
        btnPhoto = (LinearLayout) findViewById(R.id.btnPhoto);
        btnVideo = (LinearLayout) findViewById(R.id.btnVideo);
        btnWhist = (LinearLayout) findViewById(R.id.btnWhist);
        btnApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row builds its own explicit Intent. Only the extra's value differs between
                // rows, and the receiving screen reads it by this shared key constant.
                startActivity(new Intent(ActivityReceiver.this, ActivityFileReceiver.class).putExtra(ActivityFileReceiver.fileminetype, "apk"));
            }
        });
        btnMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityReceiver.this, ActivityFileReceiver.class).putExtra(ActivityFileReceiver.fileminetype, "mp3"));
            }
        });
        btnFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file row passes the single string "txt", not a list of document types, so
                // the next screen gets one extension for this category.
                startActivity(new Intent(ActivityReceiver.this, ActivityFileReceiver.class).putExtra(ActivityFileReceiver.fileminetype, "txt"));

            }
        });
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityReceiver.this, ActivityFileReceiver.class).putExtra(ActivityFileReceiver.fileminetype, "png"));

            }
        });
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityReceiver.this, ActivityFileReceiver.class).putExtra(ActivityFileReceiver.fileminetype, "mp4"));
            }
        });
    }
}

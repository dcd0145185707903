/*
 * Lists the files of one extension from a single directory in a RecyclerView. onCreate reads three
 * intent extras: the directory path, the extension to match and the screen title. It builds the
 * list synchronously with getListFile and passes it to ReceivedAppAdapter. getListFile scans only
 * the directory's direct children and keeps entries whose extension equals the type extra. adView
 * and detectValue are separate entry points that onCreate does not call.
 */
package com.drarilia.filesharing.shortcut;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.ReceivedAppAdapter;
import com.drarilia.filesharing.query_file.model.BaseFile;
import com.drarilia.filesharing.ui.uientity.IInfo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

public class ActivityViewEditter extends AppCompatActivity {

    AppCompatImageView ivPhotos,btnBack;
    AppCompatTextView txtNodata,txtTitle;
    RecyclerView item_FileGet;

    String type ,path, title;


    private ArrayList<BaseFile> lvData = null;


    private ReceivedAppAdapter mAdapter;
    private ArrayList<IInfo> mAppList;
    NativeExpressAdView adViewFileReceiver;


    VideoController mVideoController;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_editter);
        btnBack = (AppCompatImageView)findViewById(R.id.btnBack);
        txtTitle = (AppCompatTextView)findViewById(R.id.txtTitle);
        // The extra keys must match the sender's keys; CutVideoActivity passes the external
        // storage directory here.
        path =  getIntent().getStringExtra("0001urla");
        // The type is compared case-sensitively and without a leading dot, so "mp4" matches
        // "clip.mp4" but not "clip.MP4".
        type = getIntent().getStringExtra("mintype0012");
        // Concatenating with an empty string turns a missing extra into the text "null" instead of
        // passing null to setText.
        txtTitle.setText(""+ getIntent().getStringExtra("title0012"));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        item_FileGet = (RecyclerView)findViewById(R.id.item_FileGet);
        ivPhotos = (AppCompatImageView)findViewById(R.id.ivPhotos);
        txtNodata = (AppCompatTextView)findViewById(R.id.txtNodata);

        adViewFileReceiver = (NativeExpressAdView)findViewById(R.id.adViewFileReceiver);


        item_FileGet.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ReceivedAppAdapter(ActivityViewEditter.this);
        // Runs the directory scan on the main thread during onCreate, and also replaces lvData as
        // a side effect.
        mAdapter.setDefaultList(getListFile(path));
        item_FileGet.setAdapter(mAdapter);
        item_FileGet.setLayoutManager(new LinearLayoutManager(this));
        item_FileGet.setItemAnimator(new DefaultItemAnimator());
        mAdapter.notifyDataSetChanged();

    }


    /**
     * Starts video muted and attaches the lifecycle and ad listeners before loadAd, so the
     * controller that onAdLoaded reads is already set when the ad arrives.
     */
    public void adView() {
        adViewFileReceiver.setVideoOptions(new VideoOptions.Builder()
                .setStartMuted(true)
                .build());
        mVideoController = adViewFileReceiver.getVideoController();
        mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks(){
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }


        });

        adViewFileReceiver.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mVideoController.hasVideoContent()) {

                }
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adViewFileReceiver.loadAd(adRequest);
    }


    /**
     * A size above zero hides both empty-state views; zero or a negative size shows them.
     */
    public void detectValue(int size){
        if (size > 0){
            txtNodata.setVisibility(View.GONE);
            ivPhotos.setVisibility(View.GONE);
        }else {
            txtNodata.setVisibility(View.VISIBLE);
            ivPhotos.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a fresh list on each call, without recursing into subdirectories. If the path is not
     * a readable directory, listFiles returns null and an empty list comes back. A null path makes
     * the File constructor throw NullPointerException.
     */
    public ArrayList<BaseFile> getListFile(String path) {

        lvData = new ArrayList<BaseFile>();

        BaseFile baseFile;

        Log.d("Files", "Path: " + path);
        File directory = new File(path);
        File[] files = directory.listFiles();
        if (files != null) {
            Log.d("Files", "Size: "+ files.length);
            for (int i = 0; i < files.length; i++) {


                File f = files[i];

                // The extension is taken from the full path, so a name without a dot yields the
                // whole path, which will not match a type such as "mp4". A subdirectory whose name
                // ends in the type is also added.
                String extension = getFileExtension(f.getPath());
                if (extension.equals(type)) {
                    baseFile = new BaseFile();
                    baseFile.setFileName(f.getName());
                    baseFile.setFilePath(f.getPath());
                    // Taking the suffix from the bare name gives the same text as the path-based
                    // check above when the name contains a dot.
                    baseFile.setFormat(getFileExtension("" + f.getName()));
                    lvData.add(baseFile);


                }
            }

        }
        return lvData;
    }


    // Returns the text after the last '.', i.e. the file extension
    public static String getFileExtension(String url) {

        // With no dot, lastIndexOf returns -1, so the substring starts at 0 and the whole input is
        // returned. A dot earlier in the path also counts: "a/b.c/file" yields "c/file".
        return url.substring(url.lastIndexOf(".") + 1, url.length());
    }

    /**
     * Guesses the MIME type from the name's suffix only; an unknown suffix gives null, which
     * yields false.
     */
    public static boolean isImageFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    /**
     * Always returns true, so every menu event is consumed; the home item closes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void initData(){

    }
    /**
     * Reads from the app's default shared preferences, returning defaultValue when the key is
     * absent.
     */
    public int getInt(String key, int defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getInt(key, defaultValue);
    }
}

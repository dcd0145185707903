/*
 * Shows the device's videos from MediaStore in a two-column grid and opens
 * TrimmerVideoShortCutActivity for the tapped item. getVideo starts an AsyncQueryHandler query.
 * onQueryComplete turns each path that exists on disk into an AppFile and posts the list to
 * PictureHandler as message 0. PictureHandler then refills listVideos and notifies the adapter.
 * The floating button opens ActivityViewEditter to list mp4 files at the external storage root.
 */
package com.drarilia.filesharing.shortcut;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.query_file.model.AppFile;
import com.drarilia.filesharing.utils.DeviceUtils;
import com.snatik.storage.Storage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CutVideoActivity extends AppCompatActivity  implements adapterVideoShortCut.OnItemClickListenerCheckBox{

    RecyclerView rcvItem;
    AppCompatImageView btnBack;
    adapterVideoShortCut mAdapter = null;
    private PictureHandler handler;
    private QueryHandler queryHandler;
    Storage storage;
    /**
     * The adapter keeps this same list instance, so the list must be refilled in place rather than
     * reassigned.
     */
    List<Object> listVideos =   new ArrayList<Object>();
    FloatingActionButton floating_action_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_video);
        storage = new Storage(this);
        handler = new PictureHandler(this);
        floating_action_button = (FloatingActionButton)findViewById(R.id.floating_action_button);
        floating_action_button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CutVideoActivity.this,ActivityViewEditter.class);
                // ActivityViewEditter scans only this top-level directory, so only mp4 files
                // placed directly in the storage root appear there.
                intent.putExtra("0001urla",storage.getExternalStorageDirectory());
                intent.putExtra("mintype0012","mp4");
                intent.putExtra("title0012","List Cut Video");
                startActivity(intent);
            }
        });
        rcvItem = (RecyclerView)findViewById(R.id.lvItem);
        mAdapter = new adapterVideoShortCut(CutVideoActivity.this,listVideos);
        mAdapter.setOnItemClickListenerCheckBox(this);
        rcvItem.setAdapter(mAdapter);
        rcvItem.setLayoutManager(new GridLayoutManager(this, 2));

        btnBack = (AppCompatImageView)findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getVideo();



    }

    /**
     * Creates the query handler once and reuses it. Results come back newest-modified first, and
     * onQueryComplete reads column 0, the DATA path.
     */
    private void getVideo() {
        if (queryHandler == null) {
            queryHandler = new QueryHandler(this);
        }
        queryHandler.startQuery(1, null,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Video.Media.DATA,""},
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
    }



    @Override
    public void onItemClick(int position) {
        // The cast holds because PictureHandler fills listVideos only with AppFile objects.
        AppFile video = (AppFile) listVideos.get(position);

        Intent intent = new Intent(CutVideoActivity.this, TrimmerVideoShortCutActivity.class);
        intent.putExtra("EXTRA_VIDEO_PATH", video.getFilePath());

        // Request code 3002 has no handling, because onActivityResult only delegates to the
        // superclass.
        startActivityForResult(intent, 3002);
    }
    private class QueryHandler extends AsyncQueryHandler {
        public QueryHandler(Context context) {
            super(context.getContentResolver());
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            List<AppFile> videos = new ArrayList<AppFile>();
            if (cursor != null) {
                // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the
                // loop body does not run.
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    String path = cursor.getString(0);
                    // endsWith with an empty string is true for every non-null path, so only the
                    // existence check below filters entries.
                    if(path.endsWith("")) {
                        File videoFile = new File(path);
                        if(videoFile.exists()) {
                            AppFile info = new AppFile();
                            info.setFilePath(path);
                            info.setFileSizeString(DeviceUtils.getFileSize(videoFile.length()));
                            info.setFileName(DeviceUtils.getFileName(path));
                            // The duplicate test relies on AppFile.equals.
                            if(!videos.contains(info)) {
                                videos.add(info);
                            }
                        }
                    }
                    cursor.moveToNext();
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // The message is delivered on the looper of the thread that created the handler in
            // onCreate, the main thread, so the adapter update runs there.
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = videos;
            handler.sendMessage(msg);
        }
    }



    /**
     * Static, holding only a weak reference, so a pending message does not keep a destroyed
     * activity alive.
     */
    private static class PictureHandler extends Handler {
        private WeakReference<CutVideoActivity> weakReference;

        public PictureHandler(CutVideoActivity activity) {
            weakReference = new WeakReference<CutVideoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CutVideoActivity activity = weakReference.get();
            if (activity != null) {
                // A finishing activity drops the result instead of touching its adapter.
                if (weakReference == null || activity == null || activity.isFinishing()) {
                    return;
                }


                switch (msg.what) {
                    case 0:
                        activity.listVideos.clear();
                        // Unchecked cast of the ArrayList built in onQueryComplete; clear followed
                        // by addAll keeps the adapter's list instance.
                        activity.listVideos.addAll((ArrayList<AppFile>) msg.obj);
                        activity.mAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * apply updates the in-memory preferences immediately and writes them to disk asynchronously.
     */
    public void putInt(String key, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putInt(key, value).apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public int getInt(String key, int defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getInt(key, defaultValue);
    }
}

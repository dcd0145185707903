/*
 * Shows the device's .mp3 files in a list and offers a button that opens an audio editing screen.
 * onCreate wires the views, hands listMusic to AdapterMusicRingTong and calls getMusic, which asks
 * MediaStore for audio rows through an AsyncQueryHandler. onQueryComplete turns the rows into
 * AppFile entries and posts them as message 0 to PictureHandler. PictureHandler copies them into
 * listMusic and refreshes the adapter. PictureHandler is built in onCreate before getMusic runs,
 * because onQueryComplete sends to it.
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
import android.support.v7.widget.LinearLayoutManager;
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

public class SetRingTongMusicActivity extends AppCompatActivity {
    RecyclerView rcvItem;
    /**
     * This list is shared with mAdapter, and only PictureHandler clears and refills it, on the UI
     * thread.
     */
    List<AppFile> listMusic = new ArrayList<>();
    AdapterMusicRingTong mAdapter = null;
    Storage storage;
    FloatingActionButton floating_action_button;
    private QueryHandler queryHandler;
    /**
     * It is set in onCreate before the query starts, and onQueryComplete posts its results here.
     */
    private PictureHandler handler;
    AppCompatImageView btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_ring_tong_music);
        storage = new Storage(this);
        btnBack = (AppCompatImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        handler = new PictureHandler(this);
        rcvItem = (RecyclerView) findViewById(R.id.lvItem);
        floating_action_button = (FloatingActionButton) findViewById(R.id.floating_action_button);
        floating_action_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetRingTongMusicActivity.this, ActivityViewEditter.class);
                // The extras pass a music folder under external storage, the m4a type and a screen
                // title, each under a fixed string key.
                intent.putExtra("0001urla", storage.getExternalStorageDirectory() + "/media/audio/music/");
                intent.putExtra("mintype0012", "m4a");
                intent.putExtra("title0012", "Edit Audio");
                startActivity(intent);
            }
        });
        // The adapter gets this same list instance, so later updates must change listMusic in
        // place rather than replace it.
        mAdapter = new AdapterMusicRingTong(this, listMusic);

        rcvItem.setAdapter(mAdapter);
        rcvItem.setLayoutManager(new LinearLayoutManager(this));
        // The load is asynchronous, so the list stays empty until PictureHandler receives message
        // 0.
        getMusic();
    }

    /**
     * Column 0 of the projection is DATA (the file path),
     * which onQueryComplete reads by index, so DATA must stay first. The token 1 is never checked.
     */
    private void getMusic() {
        // The query handler is created once and reused on later calls.
        if (queryHandler == null) {
            queryHandler = new QueryHandler(this);
        }
        // Rows arrive newest-modified first, and that order is kept because matching rows are
        // appended as they are read.
        queryHandler.startQuery(1, null, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID},
                null, null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC");
    }

    /**
     * Writes the int to the app's default shared preferences. apply saves to disk in the
     * background, but a read made right afterwards still sees the new value in memory.
     */
    public void putInt(String key, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putInt(key, value).apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Static with a weak reference, so a pending message does not hold a closed activity in
     * memory. The no-argument Handler constructor binds it to the looper of the thread that builds
     * it, which here is the UI thread in onCreate.
     */
    private static class PictureHandler extends Handler {
        private WeakReference<SetRingTongMusicActivity> weakReference;
        public PictureHandler(SetRingTongMusicActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SetRingTongMusicActivity activity = weakReference.get();
            // Drops the message once the activity has been collected or is finishing, since its
            // views may no longer be usable.
            if (activity == null) return;
            if (activity == null || activity.isFinishing()) return;
            switch (msg.what) {
                case 0: {
                    activity.listMusic.clear();
                    // msg.obj is the list built in onQueryComplete. Copying it into listMusic,
                    // instead of replacing the field, keeps the adapter's reference valid.
                    activity.listMusic.addAll((ArrayList<AppFile>) msg.obj);
                    activity.mAdapter.notifyDataSetChanged();
                }

                default:
                    break;
            }
        }
    }

    /**
     * Inner class so that onQueryComplete can reach handler. AsyncQueryHandler runs the query on a
     * worker thread and calls onQueryComplete back on the thread that created it.
     */
    private class QueryHandler extends AsyncQueryHandler {
        public QueryHandler(Context context) {
            super(context.getContentResolver());
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            List<AppFile> musicFiles = new ArrayList<>();
            if (cursor != null) {
                // For an empty cursor, isAfterLast is already true, so the loop never runs and an
                // empty list is posted.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String path = cursor.getString(0);
                    // Only paths ending in lowercase .mp3 pass, so song.MP3 or track.m4a are
                    // skipped. Rows whose file no longer exists on disk are dropped by the exists
                    // check.
                    if (path.endsWith(".mp3")) {
                        File file = new File(path);
                        if (file.exists()) {
                            AppFile info = new AppFile();
                            info.setFilePath(path);
                            info.setFileSizeString(DeviceUtils.getFileSize(file.length()));
                            info.setFileName(DeviceUtils.getFileName(path));
                            // Duplicates are filtered only as far as AppFile's equality treats two
                            // entries as equal.
                            if (!musicFiles.contains(info)) {
                                musicFiles.add(info);
                            }
                        }
                    }

                    cursor.moveToNext();
                }
            }
            // The cursor is closed here because nothing keeps a reference to it after this
            // callback.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // Message 0 is the what value that PictureHandler acts on.
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = musicFiles;
            handler.sendMessage(msg);
        }
    }
}

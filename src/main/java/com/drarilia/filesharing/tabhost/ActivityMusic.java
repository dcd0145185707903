/*
 * Loads the media store's songs into listOfSongs, which CustomAdapter shows by reference. The
 * selection lives in the shared Cache.selectedList as P2PFileInfo entries, so the transfer screens
 * started from here see it. Every change goes through updateSelection, which redraws the rows and
 * shows or hides the send button. The "music" preference is reset to 0 whenever the selection
 * starts or becomes empty.
 */
package com.drarilia.filesharing.tabhost;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.musictrimmer.DetailSetRingTongMusicActivity;
import com.drarilia.filesharing.sdk.cache.Cache;
import com.drarilia.filesharing.tabhost.util.MediaItem;
import com.drarilia.filesharing.ui.transfer.RadarScanActivity;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * The songs of the media store, listed by CustomAdapter. A tap plays a song, a long press selects
 * it for sending (the send button shows while anything is selected), and each row's spinner plays,
 * trims, sends or shares its song.
 */
public class ActivityMusic extends AppCompatActivity implements CustomAdapter.OnItemClickListenerCheckBox {
    RecyclerView rcvItem;
    ArrayList<MediaItem> listOfSongs = new ArrayList<>();
    CustomAdapter mAdapter = null;
    FloatingActionButton floating_action_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        // The shared selection starts empty each time this screen is created, and so do the
        // adapter's selection taps.
        Cache.selectedList.clear();
        putInt("music", 0);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        floating_action_button = (FloatingActionButton) findViewById(R.id.floating_action_button);
        floating_action_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send button opens the radar scan with whatever Cache.selectedList holds.
                startActivity(new Intent(ActivityMusic.this, RadarScanActivity.class));
            }
        });
        rcvItem = (RecyclerView) findViewById(R.id.lvItem);
        // The adapter gets the same list object, so getSongs fills it in place and only needs a
        // notify afterwards.
        mAdapter = new CustomAdapter(this, listOfSongs);
        mAdapter.setOnItemClickListenerCheckBox(this);
        rcvItem.setAdapter(mAdapter);
        rcvItem.setLayoutManager(new LinearLayoutManager(this));
        getSongs();
    }

    /**
     * Reads every song row, newest modified first, keeping those whose file is still on disk.
     */
    private void getSongs() {
        // The query runs on the UI thread, and columns are read by position: 0 path, 1 title, 2
        // album, 3 artist.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST},
                null, null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves the list empty; the notify below still runs.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Rows whose file is gone, such as a deleted song the media store still lists, are
                // skipped.
                if (new File(cursor.getString(0)).exists()) {
                    MediaItem item = new MediaItem();
                    item.setPath(cursor.getString(0));
                    item.setTitle(cursor.getString(1));
                    item.setAlbum(cursor.getString(2));
                    item.setArtist(cursor.getString(3));
                    listOfSongs.add(item);
                }
            }
            cursor.close();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes listOfSongs directly, which is the list the adapter binds.
        play(listOfSongs.get(position).getPath());
    }

    /**
     * Toggles the song in Cache.selectedList, built as CustomAdapter's bind builds it.
     */
    @Override
    public void onItemLongClick(String path) {
        // A fresh P2PFileInfo is built on each press, so contains and remove find an earlier entry
        // only as far as P2PFileInfo's own equality matches it.
        P2PFileInfo fileInfo = fileInfo(path);
        if (Cache.selectedList.contains(fileInfo)) {
            Cache.selectedList.remove(fileInfo);
        } else {
            Cache.selectedList.add(fileInfo);
        }
        updateSelection();
    }

    @Override
    public void onItemSpinner(MediaItem mediaItem, String name, int postion) {
        String path = mediaItem.getPath();
        // The action is chosen by the item's name, which must match these strings exactly; any
        // other name does nothing.
        if (name.equals("Play")) {
            play(path);
        } else if (name.equals("Trimmer")) {
            startActivity(new Intent(this, DetailSetRingTongMusicActivity.class).putExtra("urlMucsicStrimmer", path));
        } else if (name.equals("Send")) {
            // Send adds the song only if it is absent, so sending twice doesn't list it twice, and
            // then opens the radar scan with the whole selection.
            if (!Cache.selectedList.contains(fileInfo(path))) {
                Cache.selectedList.add(fileInfo(path));
            }
            updateSelection();
            startActivity(new Intent(this, RadarScanActivity.class));
        } else if (name.equals("Share")) {
            new ShareFile(this, path).share();
        }
    }

    private void play(String path) {
        // The player reads the song's path from the "urlVideo1232" extra.
        startActivity(new Intent(this, MyPlayerActivity.class).putExtra("urlVideo1232", path));
    }

    private P2PFileInfo fileInfo(String path) {
        File file = new File(path);
        P2PFileInfo fileInfo = new P2PFileInfo();
        fileInfo.name = file.getName();
        fileInfo.type = 1;
        // File.length gives 0 for a file that no longer exists.
        fileInfo.size = file.length();
        fileInfo.path = file.getPath();
        return fileInfo;
    }

    /**
     * Redraws the check marks and shows the send button only while something is selected; with
     * nothing selected, taps play again.
     */
    private void updateSelection() {
        mAdapter.notifyDataSetChanged();
        if (Cache.selectedList.size() > 0) {
            floating_action_button.show();
        } else {
            floating_action_button.hide();
            // An empty selection also resets the "music" preference, as onCreate does.
            putInt("music", 0);
        }
    }

    public void putInt(String key, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // apply writes the preference in the background; the in-memory value changes at once.
        prefs.edit().putInt(key, value).apply();
    }
}

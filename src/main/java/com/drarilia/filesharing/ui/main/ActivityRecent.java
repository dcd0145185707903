/*
 * Builds the recent-files list from the picture and video paths that FileUtils collects, then
 * shows the resulting groups through FileManagerAdapter with this activity as the click listener.
 * Each tap comes back to onRecyclerViewItemClicked. It keeps the shared Cache.selectedList in step
 * with the tapped item's check state and shows the send button only while that list holds
 * something. The selection lives in Cache, not in this activity, so the radar screen started by
 * the button reads the same entries.
 */
package com.drarilia.filesharing.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.adapter.FileManagerAdapter;
import com.drarilia.filesharing.adapter.FileObject;
import com.drarilia.filesharing.adapter.FileUtils;
import com.drarilia.filesharing.adapter.Item;
import com.drarilia.filesharing.adapter.OnRecyclerViewItemClickListener;
import com.drarilia.filesharing.sdk.cache.Cache;
import com.drarilia.filesharing.ui.transfer.RadarScanActivity;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.File;
import java.util.List;

/**
 * Recent files: the pictures and videos of the media store grouped by age, then by folder. A
 * checked file joins the selection to send; "more" opens the group's folder in the explorer.
 */
public class ActivityRecent extends AppCompatActivity implements OnRecyclerViewItemClickListener {
    AppCompatImageView btnBack;
    RecyclerView rcvRecent;
    FloatingActionButton floating_action_button;
    /**
     * Kept so that click positions from the adapter can be turned back into groups. The adapter
     * was given this same list, so the two indexes agree only while they share it.
     */
    List<FileObject> lvItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent);
        // Nothing is checked when the groups are built, so the selection starts empty too.
        Cache.selectedList.clear();
        btnBack = (AppCompatImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        floating_action_button = (FloatingActionButton) findViewById(R.id.floating_action_button);
        floating_action_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityRecent.this, RadarScanActivity.class));
            }
        });
        // Hidden at start because the selection was just cleared; the click handler shows it once
        // an entry is added.
        floating_action_button.hide();

        List<String> files = FileUtils.gettAllImages(this);
        // Videos are appended to the picture paths, so one grouping call sorts both kinds
        // together.
        files.addAll(FileUtils.gettAllVideos(this));
        lvItem = FileUtils.getListSortFolderAfterSortDateStorage(files);

        rcvRecent = (RecyclerView) findViewById(R.id.rcvRecent);
        rcvRecent.setLayoutManager(new LinearLayoutManager(this));
        FileManagerAdapter adapter = new FileManagerAdapter(this, lvItem);
        // Routes every item tap and every "more" tap to onRecyclerViewItemClicked.
        adapter.setListener(this);
        rcvRecent.setAdapter(adapter);
    }

    /**
     * pos is the group, type the slot in it; the adapter has already flipped the item's check.
     * Slot -1 is the group's "more".
     */
    @Override
    public void onRecyclerViewItemClicked(int pos, int type) {
        FileObject fileObject = lvItem.get(pos);
        if (type == -1) {
            // The folder comes from the group's first item, so the explorer opens at that item's
            // parent. An empty group has no item 0, and get(0) throws there.
            String folder = new File(fileObject.getItems().get(0).getFilePath()).getParent();
            startActivity(new Intent(this, ActivityExplorer.class).putExtra("urlFolder", folder));
            return;
        }
        Item item = fileObject.getItems().get(type);
        File file = new File(item.getFilePath());
        // A fresh entry is built on every tap, so remove finds the entry added earlier only
        // through P2PFileInfo equality, not through identity.
        P2PFileInfo fInfo = new P2PFileInfo();
        fInfo.name = file.getName();
        fInfo.type = 1;
        fInfo.size = file.length();
        fInfo.path = file.getPath();
        // A checked item means this tap selected the file, so it joins the list; an unchecked one
        // means this tap cleared it.
        if (item.isChecked()) {
            Cache.selectedList.add(fInfo);
        } else {
            Cache.selectedList.remove(fInfo);
        }
        // Visibility follows the list's size rather than this one tap, so the button stays shown
        // while other entries remain selected.
        if (Cache.selectedList.size() > 0) {
            floating_action_button.show();
        } else {
            floating_action_button.hide();
        }
    }

    /**
     * Required by OnRecyclerViewItemClickListener; this screen does nothing for the three-argument
     * form.
     */
    @Override
    public void onRecyclerViewItemClicked(int pos, int type, int position) {
    }
}

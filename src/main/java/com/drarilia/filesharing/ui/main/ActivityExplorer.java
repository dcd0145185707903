/*
 * Keeps one list, lvFiles, which showFolder clears, refills and then announces to the adapter, so
 * every move between folders reuses the same adapter. startFolder is fixed in onCreate, and folder
 * tracks the folder on screen; onBackPressed compares the two to decide between going up and
 * leaving. Folders are entered through the adapter's onCheckBox callback, while onClick does
 * nothing.
 */
package com.drarilia.filesharing.ui.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.adapter.FilesAdapter;
import com.snatik.storage.Storage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File explorer: lists a folder (extra "urlFolder", else external storage) in name order; a tap
 * on a folder opens it, and back goes up to the parent until the start folder, then leaves.
 */
public class ActivityExplorer extends AppCompatActivity implements FilesAdapter.OnFileItemListener {
    AppCompatImageView btnBack;
    AppCompatTextView txtPath;
    RecyclerView rcvFiles;
    FilesAdapter filesAdapter;
    List<File> lvFiles = new ArrayList<>();
    /**
     * startFolder never changes after onCreate; folder is replaced on every showFolder call.
     */
    File startFolder, folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explorer);
        btnBack = (AppCompatImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtPath = (AppCompatTextView) findViewById(R.id.txtPath);
        String path = getIntent().getStringExtra("urlFolder");
        if (path == null) {
            path = new Storage(this).getExternalStorageDirectory();
        }
        startFolder = new File(path);

        rcvFiles = (RecyclerView) findViewById(R.id.rcvFiles);
        rcvFiles.setLayoutManager(new LinearLayoutManager(this));
        filesAdapter = new FilesAdapter(this, 0);
        filesAdapter.setFiles(lvFiles);
        filesAdapter.setListener(this);
        rcvFiles.setAdapter(filesAdapter);
        showFolder(startFolder);
    }

    public void showFolder(File dir) {
        folder = dir;
        txtPath.setText(dir.getPath());
        lvFiles.clear();
        // listFiles returns null when dir is not a readable directory, which leaves the list
        // empty.
        File[] files = dir.listFiles();
        if (files != null) {
            // File's natural order compares path names, which on this platform is case-sensitive,
            // so capitals sort before lower case.
            Arrays.sort(files);
            lvFiles.addAll(Arrays.asList(files));
        }
        filesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // equals compares paths: starting at /sdcard, two presses from /sdcard/DCIM/Camera reach
        // /sdcard, and a third leaves the screen.
        if (folder.equals(startFolder)) {
            super.onBackPressed();
        } else {
            showFolder(folder.getParentFile());
        }
    }

    @Override
    public void onClick(File file, View v) {
    }

    @Override
    public void onCheckBox(File file) {
        // The reported item becomes the shown folder; its listing is empty if it is not a
        // directory.
        showFolder(file);
    }
}

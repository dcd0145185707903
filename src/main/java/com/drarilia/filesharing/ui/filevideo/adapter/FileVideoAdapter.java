/*
 * Adds no behaviour of its own: every method comes from FileAdapter, built with the same context.
 */
package com.drarilia.filesharing.ui.filevideo.adapter;

import android.content.Context;

import com.drarilia.filesharing.ui.filemusic.adapter.FileAdapter;

/**
 * The video page lists its files exactly as the music page does.
 */
public class FileVideoAdapter extends FileAdapter {
    public FileVideoAdapter(Context context) {
        super(context);
    }
}

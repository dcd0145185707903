/*
 * Lists nested files, measures and formats sizes, and deletes files directly through java.io.File,
 * with the external storage root taken from Environment.
 */
package com.snatik.storage;

import android.content.Context;
import android.os.Environment;

import com.snatik.storage.helpers.SizeUnit;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Working replacement of the storage library (not served): plain file work on external storage,
 * with only the members the app calls.
 */
public class Storage {

    public Storage(Context context) {
    }

    public String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Every file below the folder, at any depth; folders themselves are not listed.
     */
    public List<File> getNestedFiles(String path) {
        List<File> files = new ArrayList<>();
        addNestedFiles(new File(path), files);
        return files;
    }

    private void addNestedFiles(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                addNestedFiles(child, files);
            } else {
                files.add(child);
            }
        }
    }

    public double getSize(File file, SizeUnit unit) {
        return (double) file.length() / unit.inBytes();
    }

    public boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public String getReadableSize(File file) {
        long length = file.length();
        if (length < 1024) {
            return length + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = length / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##").format(size) + " " + units[unit];
    }
}

package com.drarilia.filesharing.tab;

import android.support.v7.app.AppCompatActivity;

// SKELETON: to be written
public class ActivityTab extends AppCompatActivity {
    /** The page to open first: 0 for the apps, 1 for the big files. */
    public static final String EXTRA_PAGE = "page";
}

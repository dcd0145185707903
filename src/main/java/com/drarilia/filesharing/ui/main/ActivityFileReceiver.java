package com.drarilia.filesharing.ui.main;

import android.support.v7.app.AppCompatActivity;

// SKELETON: to be written
public class ActivityFileReceiver extends AppCompatActivity {
    public static final String fileminetype = "fileminetype";
}

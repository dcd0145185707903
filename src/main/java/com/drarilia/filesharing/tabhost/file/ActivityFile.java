package com.drarilia.filesharing.tabhost.file;

import android.support.v7.app.AppCompatActivity;

// SKELETON: to be written
public class ActivityFile extends AppCompatActivity {
}

package com.drarilia.filesharing.shortcut;

import android.support.v7.app.AppCompatActivity;

// SKELETON: to be written
public class TrimmerVideoShortCutActivity extends AppCompatActivity {
}

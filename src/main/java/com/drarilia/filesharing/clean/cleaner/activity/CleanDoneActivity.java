package com.drarilia.filesharing.clean.cleaner.activity;

import android.support.v7.app.AppCompatActivity;

// SKELETON: to be written
public class CleanDoneActivity extends AppCompatActivity {
}

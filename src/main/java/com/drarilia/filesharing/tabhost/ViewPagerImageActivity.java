package com.drarilia.filesharing.tabhost;

import android.support.v7.app.AppCompatActivity;

// SKELETON: to be written
public class ViewPagerImageActivity extends AppCompatActivity {
}

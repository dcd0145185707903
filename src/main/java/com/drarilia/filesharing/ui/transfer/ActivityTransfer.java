package com.drarilia.filesharing.ui.transfer;

import android.support.v7.app.AppCompatActivity;

// SKELETON: to be written
public class ActivityTransfer extends AppCompatActivity {
}

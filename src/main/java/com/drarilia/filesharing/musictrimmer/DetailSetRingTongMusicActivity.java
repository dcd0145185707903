package com.drarilia.filesharing.musictrimmer;

import android.support.v7.app.AppCompatActivity;

// SKELETON: to be written
public class DetailSetRingTongMusicActivity extends AppCompatActivity {
}

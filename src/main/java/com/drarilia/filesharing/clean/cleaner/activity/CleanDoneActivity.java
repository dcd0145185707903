/*
 * Shows the finished-cleaning layout and closes itself when its one button is tapped.
 */
package com.drarilia.filesharing.clean.cleaner.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.drarilia.filesharing.R;

/**
 * Says that the selected files were cleaned; its button returns to the storage analyser.
 */
public class CleanDoneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_done);
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only ends this screen, so the user lands on whatever activity sits below
                // it in the back stack.
                finish();
            }
        });
    }
}

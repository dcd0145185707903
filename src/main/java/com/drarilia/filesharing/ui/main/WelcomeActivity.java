/*
 * Shows three welcome drawables in a horizontal list through ApdapterWelCome and moves on to
 * MainActivity when any one of them is tapped.
 */
package com.drarilia.filesharing.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarilia.filesharing.ApdapterWelCome;
import com.drarilia.filesharing.R;

import java.util.Arrays;

/**
 * The start: a row of welcome pictures; a tap on any of them opens the home screen.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        RecyclerView rcvWelcome = (RecyclerView) findViewById(R.id.rcvWelcome);
        rcvWelcome.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ApdapterWelCome adapter = new ApdapterWelCome(this);
        adapter.setDefaultList(Arrays.asList(R.drawable.welcome_1, R.drawable.welcome_2, R.drawable.welcome_3));
        // Although the callback is named onDeleteEvent, here every picture's tap starts the home
        // screen, since position is not read. finish removes this screen, so Back from home does
        // not return to the pictures.
        adapter.setEventClick(new ApdapterWelCome.ClickEventListener() {
            @Override
            public void onDeleteEvent(View view, int position) {
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            }
        });
        rcvWelcome.setAdapter(adapter);
    }
}

/*
 * Hosts the five transfer tabs in a ViewPager whose pages come from FragmentAdapter, with this
 * activity passed in as their OnSelectItemClickListenerShareit. The pages change
 * Cache.selectedList themselves and then call onItemClickedShareIt, which only matches the send
 * button to the list's size. The selection is cleared on create, so every visit starts empty. The
 * send button hands the device name on to RadarScanActivity.
 */
package com.drarilia.filesharing.ui.transfer;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.sdk.cache.Cache;
import com.drarilia.filesharing.ui.common.FragmentAdapter;

import java.util.Arrays;

/**
 * The send screen: tabs of books, videos, pictures, music and apps whose taps select files into
 * Cache.selectedList; the send button, shown while something is selected, opens the radar.
 */
public class ActivityTransfer extends AppCompatActivity implements OnSelectItemClickListenerShareit {
    FloatingActionButton floating_action_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        // Cleared before any page exists, so no page sees entries left over from an earlier screen
        // such as ActivityRecent.
        Cache.selectedList.clear();
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // FragmentAdapter places its pages in this order: book, video, picture, music, app.
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), Arrays.asList(
                getString(R.string.transfer_book), getString(R.string.transfer_video),
                getString(R.string.transfer_picture), getString(R.string.music),
                getString(R.string.transfer_app)), this));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        floating_action_button = (FloatingActionButton) findViewById(R.id.floating_action_button);
        floating_action_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name sent with the files is the "nameapp" preference, or Build.MODEL when
                // none is saved. RadarScanActivity falls back the same way when the extra is
                // missing.
                String name = PreferenceManager.getDefaultSharedPreferences(ActivityTransfer.this).getString("nameapp", Build.MODEL);
                startActivity(new Intent(ActivityTransfer.this, RadarScanActivity.class).putExtra("name", name));
            }
        });
    }

    @Override
    public void onItemClickedShareIt(int type) {
        if (Cache.selectedList.size() > 0) {
            floating_action_button.show();
        } else {
            floating_action_button.hide();
        }
    }
}

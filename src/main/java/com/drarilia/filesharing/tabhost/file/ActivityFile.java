/*
 * The documents screen: onCreate wires the back button, gives the ViewPager a TabFileAdapter built
 * from the five kind names and this activity, and lets the TabLayout make its tabs from that
 * adapter.
 */
package com.drarilia.filesharing.tabhost.file;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.drarilia.filesharing.R;

import java.util.Arrays;

/**
 * The documents screen: one tab per kind (Doc, Txt, Pdf, Xml, Zip), each page a FragmentFile
 * listing the files of that kind on storage.
 */
public class ActivityFile extends AppCompatActivity {
    AppCompatImageView btnBack;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);
        btnBack = (AppCompatImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The titles are in the order of TabFileAdapter's pages.
        viewPager.setAdapter(new TabFileAdapter(getSupportFragmentManager(),
                Arrays.asList("Doc", "Txt", "Pdf", "Xml", "Zip"), this));
        tabLayout = (TabLayout) findViewById(R.id.tlItem);
        // setupWithViewPager takes each tab's text from the adapter's page titles and keeps tab
        // and page in step both ways, so it needs the adapter to be set first.
        tabLayout.setupWithViewPager(viewPager);
    }
}

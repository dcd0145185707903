/*
 * Builds a pager whose tab strip takes its titles from the pager's adapter, opens the page named
 * by EXTRA_PAGE, and closes on back.
 */
package com.drarilia.filesharing.tab;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.drarilia.filesharing.R;

/**
 * Two pages over a tab strip: the installed apps (All_Apps) and the big files (BigsFragment).
 */
public class ActivityTab extends AppCompatActivity {
    /** The page to open first: 0 for the apps, 1 for the big files. */
    public static final String EXTRA_PAGE = "page";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        final String[] titles = {getString(R.string.apps), getString(R.string.home_big_files)};
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the big-files page; the pager asks only for
                // positions below getCount.
                return position == 0 ? new All_Apps() : new BigsFragment();
            }

            @Override
            public int getCount() {
                // The page count follows the title array, so a third page needs a title here and a
                // case in getItem.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        // The first page is chosen after the tabs are linked, so the tab strip highlights it too;
        // without the extra, the apps page opens.
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_PAGE, 0));
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

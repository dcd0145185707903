/*
 * Feeds a two-tab ViewPager: position 0 yields a new FragmentVideos, 1 a new FragmentAlbumVideos,
 * and any other position falls back to FragmentVideos. FragmentPagerAdapter keeps fragments it has
 * already made, so getItem runs only for a page that has none yet.
 */
package com.drarilia.filesharing.tabhost;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SampleFragmentVideoPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must equal the length of tabTitles, since getPageTitle indexes that array directly.
     */
    final int PAGE_COUNT = 2;
    private String tabTitles[] = new String[]{"Videos", "Album"};
    private Context context;

    public SampleFragmentVideoPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page
        if (position == 0) {
            return new FragmentVideos();
        } else if (position == 1) {
            return new FragmentAlbumVideos();
        }
        return new FragmentVideos();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

}

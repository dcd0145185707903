/*
 * Feeds a two-tab ViewPager: position 0 yields a new FragmentPictures, 1 a new
 * FragmentAlbumPicture, and any other position falls back to FragmentPictures.
 * FragmentPagerAdapter keeps fragments it has already made, so getItem runs only for a page that
 * has none yet.
 */
package com.drarilia.filesharing.tabhost;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must equal the length of tabTitles, since getPageTitle indexes that array directly.
     */
    final int PAGE_COUNT = 2;
    private String tabTitles[] = new String[]{"Picture", "Album"};
    private Context context;

    public SampleFragmentPagerAdapter(FragmentManager fm, Context context) {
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
            return new FragmentPictures();
        } else if (position == 1) {
            return new FragmentAlbumPicture();
        }
        return new FragmentPictures();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

}

/*
 * Feeds the file tabs of a pager. Positions 0 to 4 create FragmentFile pages for Doc, Txt, Pdf,
 * Xml and Zip in that order. The titles list sets both the page count and the labels, so its
 * entries must follow the same order.
 */
package com.drarilia.filesharing.tabhost.file;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabFileAdapter extends FragmentStatePagerAdapter {
    private List<String> mTitles;
    private Context context;

    public TabFileAdapter(FragmentManager fm, List<String> lstTitles, Context mContext) {
        super(fm);
        mTitles = lstTitles;
        context = mContext;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position above 4, so the titles list must hold no more than five
        // entries.
        Fragment fragment = null;

        if (position == 0){
            fragment = new FragmentFile("Doc");
        }else if (position == 1){
            fragment = new FragmentFile("Txt");
        }else if(position == 2){
            fragment = new FragmentFile("Pdf");
        }else if(position == 3){
            fragment = new FragmentFile("Xml");
        }else if(position == 4){
            fragment = new FragmentFile("Zip");
        }
        return fragment;
    }
    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}

/*
 * Pager adapter that turns each tab position into a newly created fragment page. The page count
 * and tab labels come from the titles list passed in. Positions 0 to 4 map to five fragment
 * classes in a fixed order, and FragmentStatePagerAdapter saves and restores page state itself.
 */
package com.drarilia.filesharing.ui.common;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.drarilia.filesharing.ui.transfer.fragment.AppFragment;
import com.drarilia.filesharing.ui.transfer.fragment.FragmentBook;
import com.drarilia.filesharing.ui.transfer.fragment.MusicFragment;
import com.drarilia.filesharing.ui.transfer.fragment.PictureFragment;
import com.drarilia.filesharing.ui.transfer.fragment.VideoFragment;

import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {
    private List<String> mTitles;
    private Context context;

    public FragmentAdapter(FragmentManager fm, List<String> titles, Context mContext) {
        super(fm);
        mTitles = titles;
        context = mContext;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on every call. Any position outside 0 to 4 yields null, so the
        // titles list given to the constructor must hold at most five entries.
        return position == 0 ? new FragmentBook()
                : position == 1 ? new VideoFragment()
                : position == 2 ? new PictureFragment()
                : position == 3 ? new MusicFragment()
                : position == 4 ? new AppFragment() :null;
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

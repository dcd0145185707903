package com.drarilia.filesharing.tabhost;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

// SKELETON: to be written
public class SlidingTabLayout extends HorizontalScrollView {
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
    }

    public void setTabViewTextColor(int color) {
    }

    public void setSelectedIndicatorColors(int... colors) {
    }

    public void setTabViewSelectedIconColor(int color) {
    }

    public void setViewPager(ViewPager viewPager) {
    }

    public void setTabSelect(Drawable drawable) {
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
    }

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }
}

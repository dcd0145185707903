/*
 * setViewPager builds one TextView per adapter page and wires each tap to setCurrentItem. A
 * page-change listener then calls selectTab, which records mSelected, recolours every tab, scrolls
 * the chosen tab into view and invalidates. dispatchDraw reads mSelected afterwards to paint the
 * indicator bar along the bottom edge. The colour setters only store a value and then call
 * selectTab or invalidate, so they work before or after setViewPager; setDistributeEvenly is the
 * exception, because it is read only while the tabs are built.
 */
package com.drarilia.filesharing.tabhost;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip over a ViewPager: one TextView per page title in a row that scrolls sideways. A tap on
 * a tab shows its page, and the selected tab (its background, text colour and the indicator line
 * under it) follows the pager.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * The scroll view's single child; every tab lives in it, and a tab's child index is its page
     * position.
     */
    private final LinearLayout mTabStrip;
    private final Paint mIndicatorPaint = new Paint();
    /**
     * The bar's thickness, 3 dp converted to pixels: for example 6 px at density 2.0.
     */
    private final int mIndicatorHeight;
    private boolean mDistributeEvenly;
    private int mTextColor = Color.BLACK;
    private int mSelectedColor = Color.BLACK;
    private int[] mIndicatorColors = {Color.BLACK};
    private Drawable mTabSelect;
    private TabColorizer mTabColorizer;
    /**
     * Index of the selected tab, shared by selectTab and dispatchDraw; it stays 0 until a pager is
     * attached.
     */
    private int mSelected;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the view's width when the tabs are narrower, which the weighted
        // layout of setDistributeEvenly needs in order to share out the space.
        setFillViewport(true);
        mIndicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        mTabStrip = new LinearLayout(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /**
     * Text colour of the tabs that are not selected, given as a colour resource id.
     */
    public void setTabViewTextColor(int color) {
        // Turns the resource id into a colour value here, unlike setTabViewSelectedIconColor,
        // which takes the colour value itself.
        mTextColor = getResources().getColor(color);
        selectTab(mSelected);
    }

    public void setSelectedIndicatorColors(int... colors) {
        mIndicatorColors = colors;
        invalidate();
    }

    /**
     * Text colour of the selected tab.
     */
    public void setTabViewSelectedIconColor(int color) {
        mSelectedColor = color;
        selectTab(mSelected);
    }

    public void setTabSelect(Drawable drawable) {
        mTabSelect = drawable;
        selectTab(mSelected);
    }

    /**
     * The colorizer's colour is drawn under the selected tab instead of the indicator colours.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabColorizer = tabColorizer;
        invalidate();
    }

    public void setViewPager(final ViewPager viewPager) {
        // Drops the tabs of an earlier pager so that child indexes again match page positions.
        mTabStrip.removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // 12 dp of padding on every side: for example 18 px at density 1.5.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, padding, padding, padding);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            if (mDistributeEvenly) {
                // Width 0 with weight 1 gives every tab an equal share of the strip, so 5 tabs
                // each get a fifth.
                mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            } else {
                mTabStrip.addView(tab, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Marks the pager's current page at once, since the listener fires only on later changes.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        mSelected = position;
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            TextView tab = (TextView) mTabStrip.getChildAt(i);
            tab.setTextColor(i == position ? mSelectedColor : mTextColor);
            tab.setBackground(i == position ? mTabSelect : null);
        }
        // getChildAt returns null for an index outside the strip, such as before any tabs exist,
        // and then nothing scrolls.
        View selected = mTabStrip.getChildAt(position);
        if (selected != null) {
            // Scrolls until the tab's left edge meets the view's left edge, as far as the scroll
            // range allows.
            smoothScrollTo(selected.getLeft(), 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the bar lies over the bottom of the tabs.
        super.dispatchDraw(canvas);
        View selected = mTabStrip.getChildAt(mSelected);
        if (selected != null) {
            mIndicatorPaint.setColor(mTabColorizer != null ? mTabColorizer.getIndicatorColor(mSelected)
                    : mIndicatorColors[mSelected % mIndicatorColors.length]);
            canvas.drawRect(selected.getLeft(), getHeight() - mIndicatorHeight, selected.getRight(), getHeight(), mIndicatorPaint);
        }
    }

    /**
     * Gives an indicator colour for each position; once set, it replaces mIndicatorColors
     * entirely.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }
}

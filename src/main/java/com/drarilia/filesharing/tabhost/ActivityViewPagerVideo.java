/*
 * Shows a video browser: a tab strip over a pager of video pages, a banner ad, an interstitial ad
 * and a floating button that opens RadarScanActivity. Fragments in the pager report selection
 * changes through onItemClickedShareIt. The button is shown only while the static
 * Cache.selectedList has entries. An int flag in default SharedPreferences under "video100281j22"
 * links the steps: it is reset to 0 on create and set to 1 when the button is tapped. A back press
 * that leaves the activity shows the interstitial only while the flag is 1, and showing the ad
 * resets it to 0.
 */
package com.drarilia.filesharing.tabhost;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.sdk.cache.Cache;
import com.drarilia.filesharing.ui.transfer.OnSelectItemClickListenerShareit;
import com.drarilia.filesharing.ui.transfer.RadarScanActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class ActivityViewPagerVideo extends AppCompatActivity implements OnSelectItemClickListenerShareit {
    FloatingActionButton floating_action_button;
    private TabLayout tabLayout;
    SlidingTabLayout mTabStrip;
    private ViewPager viewPager;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager_video);
        // Reset the flag so that leaving without having tapped the button shows no interstitial.
        putInt("video100281j22", 0);

        // Cache.selectedList is static and shared across screens, so entries picked earlier are
        // dropped before this screen starts collecting.
        Cache.selectedList.clear();

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        floating_action_button = (FloatingActionButton) findViewById(R.id.floating_action_button);
 floating_action_button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Record that a transfer was started, so the next back press that finishes
                        // this activity may show the interstitial.
                        putInt("video100281j22", 1);
                        // The inner lookup supplies the default for the outer lookup of the same
                        // key. The extra is therefore the stored "nameapp" value, or the built-in
                        // fallback when none is stored.
                        startActivity(new Intent(ActivityViewPagerVideo.this, RadarScanActivity.class).putExtra("name",getString("nameapp",""+getString("nameapp","SHAREit"))));
                    }
                });
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager2);
        // The adapter gets this activity as its second argument, which lets the pages reach the
        // onItemClickedShareIt callback below.
        viewPager.setAdapter(new SampleFragmentVideoPagerAdapter(getSupportFragmentManager(), this));
        mTabStrip = (SlidingTabLayout) findViewById(R.id.slidingTab2);
        mTabStrip.setDistributeEvenly(true);
        mTabStrip.setTabViewTextColor(R.color.colorWhite);
        mTabStrip.setSelectedIndicatorColors(getResources().getColor(R.color.colorWhite));
        mTabStrip.setTabViewSelectedIconColor(getResources().getColor(R.color.colorWhite));
        mTabStrip.setTabViewTextColor(R.color.colorAccent);
        mTabStrip.setViewPager(viewPager);
        mTabStrip.setTabSelect(getResources().getDrawable(R.drawable.bg_shape_button_select));
        // Keeps one page on each side of the current one alive, so swiping to a neighbour does not
        // rebuild it.
        viewPager.setOffscreenPageLimit(1);
        // The colorizer returns the same color for every position, so all tabs share one indicator
        // color.
        mTabStrip.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {

                return getResources().getColor(R.color.colorWhiteApha);

            }

        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-4/1");

        // The interstitial is requested at startup so that it has time to load before the user
        // backs out.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Reads from the app-wide default preferences, the same store used by putInt and getInt.
     */
    public String getString(String key,String defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getString(key, defValue);
    }



    @Override
    public void onItemClickedShareIt(int type) {
        // The type argument is not used. Button visibility follows the shared selection list
        // alone.
        if (Cache.selectedList.size() > 0) {
            floating_action_button.show();
        } else {
            floating_action_button.hide();
        }

    }

    /**
     * A back press first pops fragments from the back stack. Only when the stack is empty does it
     * finish the activity and possibly show the interstitial.
     */
    @Override
    public void onBackPressed() {

        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {

            super.onBackPressed();
            // If the ad was still loading, this listener shows it when it arrives, provided the
            // flag is still 1 at that moment.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (getInt("video100281j22", 0) == 1) {
                        showInterstitial();
                    }
                }
            });
            // Covers the case where the ad had already loaded before the back press, so onAdLoaded
            // will not fire again.
            if (getInt("video100281j22", 0) == 1) {
                showInterstitial();
            }
        }
    }


    /**
     * Does nothing while the ad is not loaded. Resetting the flag after show stops the onAdLoaded
     * path from showing the ad a second time.
     */
    private void showInterstitial() {

        // Show the ad if it's ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            putInt("video100281j22", 0);
        }
    }

    public int getInt(String key, int defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // apply writes to disk asynchronously, but it updates the in-memory value at once, so a
        // getInt that follows sees the new value.
        prefs.edit().putInt(key, value).apply();
    }

}

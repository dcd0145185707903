/*
 * Hosts a paged set of fragments under a sliding tab strip, with a banner ad, an interstitial ad
 * and a floating button that opens RadarScanActivity for the items gathered in the shared
 * Cache.selectedList. Fragments report selection changes through onItemClickedShareIt, which shows
 * the button only while that list is non-empty. Pressing the button stores 1 under a preference
 * key. When back closes the screen with no fragments on the back stack, the interstitial is shown
 * only if that value is 1 and the ad has loaded, and showing it resets the value to 0. The small
 * getInt, putInt and getString helpers all read and write the default SharedPreferences.
 */
package com.drarilia.filesharing.tabhost;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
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

/**
 * Screen show multi tab
 */
public class ActivityViewPagerPhoto extends AppCompatActivity implements OnSelectItemClickListenerShareit{
    SlidingTabLayout mTabStrip;
    int key=0;
    SharedPreferences prefs = null;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private InterstitialAd mInterstitialAd;
    FloatingActionButton floating_action_button;
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager_photo);
        // The selection is emptied on creation, so the floating button's state starts from nothing
        // selected.
        Cache.selectedList.clear();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        key = prefs.getInt("image100281j22",0);

        // Initialize AdMob
        MobileAds.initialize(ActivityViewPagerPhoto.this, "ca-app-pub-0000000000000000~0000000000");

        // Create ad request
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Load ads into Interstitial Ads
        mInterstitialAd = new InterstitialAd(this);
        // The interstitial starts loading at creation, so it may already be ready when back closes
        // the screen.
        mInterstitialAd.setAdUnitId("ca-app-pub-4/1");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        floating_action_button = (FloatingActionButton) findViewById(R.id.floating_action_button);
        Cache.selectedList.clear();
        // Find ViewPager and set adapter
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new SampleFragmentPagerAdapter(getSupportFragmentManager(),this));
        floating_action_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Marks that an interstitial may be shown when this screen is later closed with
                // back.
                putInt("image100281j22",1);
                // The inner call returns the stored "nameapp" value or the literal default, and
                // the outer call with the same key returns the stored value or that result, so the
                // extra is the stored name if any, else the literal.
                startActivity(new Intent(ActivityViewPagerPhoto.this, RadarScanActivity.class).putExtra("name", getString("nameapp", "" + getString("nameapp", "SHAREit"))));

            }
        });


        mTabStrip = (SlidingTabLayout) findViewById(R.id.slidingTab);

        mTabStrip.setDistributeEvenly(true);
        mTabStrip.setTabViewTextColor(R.color.colorWhite);
        mTabStrip.setSelectedIndicatorColors(getResources().getColor(R.color.colorWhite));
        mTabStrip.setTabViewSelectedIconColor(getResources().getColor(R.color.colorWhite));
        mTabStrip.setTabViewTextColor(R.color.colorAccent);
        mTabStrip.setViewPager(viewPager);
        mTabStrip.setTabSelect(getResources().getDrawable(R.drawable.bg_shape_button_select));
        // Keeps one page on each side of the current page alive, so neighbouring fragments are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(1);
        // Every tab gets the same indicator colour whatever its position.
        mTabStrip.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.colorWhiteApha);
            }
        });


    }
    /**
     * Reads a string from the default preferences, returning defValue when the key is absent.
     */
    public String getString(String key,String defValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getString(key, defValue);
    }

    @Override
    public void onItemClickedShareIt(int type) {
        // Visibility follows the shared selection list; the type argument is not read.
        if(Cache.selectedList.size()>0){
            floating_action_button.show();
        }else{
            floating_action_button.hide();
        }
    }

    // Pops fragments from the stack first; otherwise closes and may show the interstitial
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {

            fm.popBackStack();
        } else {
            // The activity starts finishing first; the ad code below still runs in this call.
            super.onBackPressed();
            // If the ad finishes loading after back was pressed, it is shown then, provided the
            // flag is still 1.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if(getInt("image100281j22",0)==1){
                        showInterstitial();
                    }
                }
            });
            // Covers the case where the ad has already loaded, since onAdLoaded would not fire
            // again for it.
            if(getInt("image100281j22",0)==1){
                showInterstitial();
            }

        }
    }
    public int getInt(String key,int defValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key,int value){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // apply writes to disk asynchronously, but the new value is visible to getInt at once
        // through the in-memory preferences.
        prefs.edit().putInt(key, value).apply();
    }
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // Resetting the flag means the next exit shows no interstitial unless the floating
            // button is pressed again.
            putInt("image100281j22",0);
        }
    }
}

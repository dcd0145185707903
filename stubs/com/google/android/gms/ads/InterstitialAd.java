package com.google.android.gms.ads;

import android.content.Context;

/**
 * Plain stand-in for the ad service (ads are not rebuilt here): it never loads an ad.
 */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Always false here, unlike the real one once an ad loads.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

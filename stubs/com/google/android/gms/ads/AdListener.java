package com.google.android.gms.ads;

/**
 * Plain stand-in for the ad service (ads are not rebuilt here): it never loads an ad.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}

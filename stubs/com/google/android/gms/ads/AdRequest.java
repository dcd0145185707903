package com.google.android.gms.ads;

/**
 * Plain stand-in for the ad service (ads are not rebuilt here): it never loads an ad.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

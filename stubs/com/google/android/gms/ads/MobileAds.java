package com.google.android.gms.ads;

import android.content.Context;

/**
 * Plain stand-in for the ad service (ads are not rebuilt here): it never loads an ad.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}

package com.facebook.ads;

/**
 * Plain stand-in for the ad service's ad type (ads are not rebuilt here); no ad is ever made.
 */
public interface Ad {
}

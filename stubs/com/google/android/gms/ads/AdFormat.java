/*
 * Two formats only; the real AdFormat also has BANNER and NATIVE.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad formats (not rebuilt).
 */
public enum AdFormat {
    INTERSTITIAL,
    REWARDED
}

/*
 * Each of the ten entry points ignores its activity.
 */
package app.ads;

import android.app.Activity;

/**
 * Stand-in for the interstitial ad service (not rebuilt): every call does nothing.
 */
public final class InterstitialAds {

    public static void init(Activity activity) {
    }

    public static void initialize(Activity activity) {
    }

    public static void prepareAds(Activity activity) {
    }

    public static void load(Activity activity) {
    }

    public static void loadAd(Activity activity) {
    }

    public static void loadAds(Activity activity) {
    }

    public static void loadInterstitial(Activity activity) {
    }

    public static void show(Activity activity) {
    }

    public static void showAd(Activity activity) {
    }

    public static void showInterstitial(Activity activity) {
    }
}

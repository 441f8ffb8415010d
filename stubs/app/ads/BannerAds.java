/*
 * Container views passed in are never touched here.
 */
package app.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the banner and native ad service (not rebuilt): every call does nothing.
 */
public final class BannerAds {

    public static void load(Activity activity, View container) {
    }

    public static void loadBanner(Activity activity, View container) {
    }

    public static void loadNativeAd(Activity activity, View container) {
    }

    public static void show(Activity activity, View container) {
    }

    public static void showBanner(Activity activity, View container) {
    }
}

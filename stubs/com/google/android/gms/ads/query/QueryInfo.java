package com.google.android.gms.ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for Google Mobile Ads' query info (not rebuilt): generation fails at once, with no ads.
 */
public class QueryInfo {

    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        callback.onFailure("Google Mobile Ads is not included");
    }

    /**
     * Null here; the real getQuery returns the generated query.
     */
    public String getQuery() {
        return null;
    }
}

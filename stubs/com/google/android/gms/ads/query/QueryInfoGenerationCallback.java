package com.google.android.gms.ads.query;

/**
 * Stand-in for Google Mobile Ads' query info callback (not rebuilt).
 */
public abstract class QueryInfoGenerationCallback {

    public void onSuccess(QueryInfo queryInfo) {
    }

    public void onFailure(String error) {
    }
}

/*
 * Builder has only build(); the real one also has addKeyword.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad request (not rebuilt): it carries nothing.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

package com.unity3d.services.ads.gmascar.handlers;

/**
 * Stand-in for Unity Ads' signals handler (not rebuilt): it drops the signals.
 */
public class SignalsHandler {

    public void onSignalsCollected(String signals) {
    }

    public void onSignalsCollectionFailed(String error) {
    }
}

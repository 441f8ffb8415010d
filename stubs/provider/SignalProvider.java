package provider;

import android.content.Context;

import com.unity3d.services.ads.gmascar.handlers.SignalsHandler;

/**
 * Stand-in for Unity Ads' signal collector interface.
 */
public interface SignalProvider {
    void collectSignals(Context context, String[] interstitialAdUnits, String[] rewardedAdUnits, SignalsHandler handler);
}

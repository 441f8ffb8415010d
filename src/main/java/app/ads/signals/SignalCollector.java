package app.ads.signals;

import android.content.Context;

import cache.SignalCache;

import com.unity3d.scar.adapter.common.DispatchGroup;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.services.ads.gmascar.handlers.SignalsHandler;

import adapter.SignalProvider;
import callbacks.QueryInfoCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Gathers query-info signals for ad units and reports them to the handler as one JSON string keyed
 * by ad unit.
 */
public class SignalCollector implements SignalProvider {
    public static Map<String, String> signalMap;
    /**
     * This field is static, so each new instance replaces the holder that every collector and
     * CollectTask reads.
     */
    public static SignalCache cacheHolder;

    public SignalCollector(SignalCache cacheHolder) {
        this.cacheHolder = cacheHolder;
    }

    /*
     * Requests signals for the given interstitial and rewarded ad units and reports them to the handler.
     */
    @Override
    public void collectSignals(
            Context context,
            String[] interstitialAdUnits,
            String[] rewardedAdUnits,
            SignalsHandler handler) {
        DispatchGroup dispatchGroup = new DispatchGroup();
        // For interstitial ad request, create a query info for each included ad unit.
        for (String adUnit : interstitialAdUnits) {
            dispatchGroup.enter();
            requestSignal(context, adUnit, AdFormat.INTERSTITIAL, dispatchGroup);
        }

        // For rewarded ad request, create a query info for each included ad unit.
        for (String adUnit : rewardedAdUnits) {
            dispatchGroup.enter();
            requestSignal(context, adUnit, AdFormat.REWARDED, dispatchGroup);
        }

        // After all query infos are created, proceed to collect all signals.
        dispatchGroup._runnable = new CollectTask(handler);
        // Every ad unit already has its entry in cacheHolder here, because requestSignal stores it
        // before generation starts.
        dispatchGroup.notifyGroup();
    }

    /**
     * This method is invoked to create a QueryInfo.
     */
    public final void requestSignal(
            Context context,
            String adUnit,
            AdFormat adFormat,
            DispatchGroup dispatchGroup) {
        AdRequest adRequest = new AdRequest.Builder().build();

        SignalEntry signalEntry = new SignalEntry(adUnit);

        // The entry is stored under its ad unit before generation starts, and a repeated ad unit
        // replaces the earlier entry.
        QueryInfoCallback queryInfoCallback = new QueryInfoCallback(signalEntry, dispatchGroup);
        cacheHolder.map.put(adUnit, signalEntry);

        // Create a query info for the given ad unit using the async API.
        QueryInfo.generate(context, adFormat, adRequest, queryInfoCallback);
    }

    /**
     * Runnable that is responsible for collecting all signals once all query infos are created.
     */
    public class CollectTask implements Runnable {

        public SignalsHandler handler;

        public CollectTask(SignalsHandler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Rebuilt on every run, replacing the static map from earlier runs.
            signalMap = new HashMap<String, String>();
            String error = null;

            // Iterates to collect signals from the signal cache.
            for (Map.Entry entryMap : (Set<Map.Entry>) cacheHolder.getMap().entrySet()) {
                SignalEntry signalEntry = (SignalEntry) entryMap.getValue();
                // Every entry adds its key, with a null query when none was produced.
                signalMap.put(
                        signalEntry.adKey,
                        signalEntry.queryInfo != null ? signalEntry.queryInfo.getQuery() : null);
                // If several entries carry an error, the one seen last in iteration order is kept.
                if (signalEntry.error != null) {
                    error = signalEntry.error;
                }
            }

            if (signalMap.size() > 0) {
                JSONObject json = new JSONObject(signalMap);
                handler.onSignalsCollected(json.toString());
            } else if (error == null) {
                // With no entries and no error, an empty string is reported rather than a failure.
                handler.onSignalsCollected("");
            } else {
                handler.onSignalsCollectionFailed(error);
            }
        }
    }
}

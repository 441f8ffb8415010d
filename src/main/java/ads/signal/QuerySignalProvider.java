/*
 * Gathers ad query signals for two lists of ad unit IDs and reports them to a SignalsHandler as
 * one JSON string. collectSignals requests each game unit as an interstitial and each mediation
 * unit as rewarded, and calls enter on a shared DispatchGroup once per request. Each request's
 * SignalEntry is stored in the static cache under its ad unit ID, and the callback gets both that
 * entry and the group. SignalsResultReporter is set as the group's runnable before notifyGroup is
 * called, and it builds its result from every entry in the cache.
 */
package ads.signal;

import android.content.Context;

import cache.SignalCache;

import com.unity3d.scar.adapter.common.DispatchGroup;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.services.ads.gmascar.handlers.SignalsHandler;

import provider.SignalProvider;
import callback.QueryInfoCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

// Class used for providing signals to the gmascar plugin.
public class QuerySignalProvider implements SignalProvider {

    /**
     * Static, so every instance and the reporter share it; each constructor call replaces it, and
     * the most recently constructed provider's cache wins.
     */
    public static SignalCache cache;

    public QuerySignalProvider(SignalCache cache) {
        QuerySignalProvider.cache = cache;
    }

    // Collects QueryInfo objects for the AdUnit IDs that the gmascar plugin provides.
    @Override
    public void collectSignals(Context context, String[] gameAdUnits, String[] mediationAdUnits, SignalsHandler signalsHandler) {
        DispatchGroup dispatchGroup = new DispatchGroup();

        for (String adUnit : gameAdUnits) {
            // Entering before the request starts raises the group's count before that request's
            // callback can be handed the group.
            dispatchGroup.enter();
            requestQueryInfo(context, adUnit, AdFormat.INTERSTITIAL, dispatchGroup);
        }

        for (String adUnit : mediationAdUnits) {
            dispatchGroup.enter();
            requestQueryInfo(context, adUnit, AdFormat.REWARDED, dispatchGroup);
        }

        // Assigned only after every enter call, so the runnable is in place before notifyGroup.
        dispatchGroup._runnable = new SignalsResultReporter(signalsHandler);
        dispatchGroup.notifyGroup();
    }

    public final void requestQueryInfo(final Context context, String adUnit, AdFormat adFormat, DispatchGroup dispatchGroup) {
        AdRequest request = new AdRequest.Builder().build();
        SignalEntry entry = new SignalEntry(adUnit);
        QueryInfoCallback callback = new QueryInfoCallback(entry, dispatchGroup);
        // Keyed by ad unit ID, so an ID that appears in both arrays keeps only the later rewarded
        // entry. It is stored before generate so the entry is already in the cache when the
        // callback is handed it.
        QuerySignalProvider.cache.map.put(adUnit, entry);
        QueryInfo.generate(context, adFormat, request, callback);

    }

    public class SignalsResultReporter implements Runnable {

        public SignalsHandler handler;

        public SignalsResultReporter(SignalsHandler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {

            HashMap<String, String> signalMap = new HashMap<String, String>();

            String error = null;
            Set<Map.Entry<String, SignalEntry>> entries = QuerySignalProvider.cache.getMap().entrySet();
            for (Map.Entry<String, SignalEntry> entry : entries) {
                SignalEntry signalEntry = entry.getValue();
                // Entries without a QueryInfo still add their key, with a null value.
                signalMap.put(signalEntry.adUnitId, signalEntry.queryInfo != null ? signalEntry.queryInfo.getQuery() : null);
                // Only the last non-null error seen in the cache's iteration order is kept.
                if (signalEntry.error != null) {
                    error = signalEntry.error;
                }
            }

            // For example, units "a" and "b" with queries "q1" and "q2" give {"a":"q1","b":"q2"},
            // in the map's order. If the cache is empty, the handler gets an empty string.
            if (signalMap.size() > 0) {
                JSONObject signalsJson = new JSONObject(signalMap);
                String signals = signalsJson.toString();
                handler.onSignalsCollected(signals);
            } else if (error == null) {
                handler.onSignalsCollected("");
            } else {
                handler.onSignalsCollectionFailed(error);
            }
        }
    }
}

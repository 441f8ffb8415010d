package app.ads.signals;

import com.google.android.gms.ads.query.QueryInfo;

// Holds the query info, or the error, collected for a single ad unit.
public class SignalEntry {

    public String adKey;

    /**
     * Stays null unless filled elsewhere; CollectTask then reports a null query for adKey.
     */
    public QueryInfo queryInfo;

    public String error;

    public SignalEntry(String adKey) {
        // Save the ad key to associate it to the coinciding query info.
        this.adKey = adKey;
    }
}

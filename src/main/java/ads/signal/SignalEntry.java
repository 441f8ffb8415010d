/*
 * Holds one ad unit's query result: its QueryInfo, or an error message.
 */
package ads.signal;

import com.google.android.gms.ads.query.QueryInfo;

public class SignalEntry {

    public String adUnitId;
    public QueryInfo queryInfo;
    public String error;

    public SignalEntry(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}

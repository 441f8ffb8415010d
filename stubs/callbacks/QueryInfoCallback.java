package callbacks;

import com.facebook.appevents.q_2;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import app.ads.signals.SignalEntry;

/**
 * Stand-in for Unity Ads' query info callback: stores the result in the entry, then leaves the group.
 */
public class QueryInfoCallback extends QueryInfoGenerationCallback {
    private final SignalEntry entry;
    private final q_2 group;

    public QueryInfoCallback(SignalEntry entry, q_2 group) {
        this.entry = entry;
        this.group = group;
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        entry.queryInfo = queryInfo;
        group.leave();
    }

    @Override
    public void onFailure(String error) {
        entry.error = error;
        group.leave();
    }
}

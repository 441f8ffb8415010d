/*
 * The entry field is written before leave, on success and failure alike.
 */
package callback;

import com.unity3d.scar.adapter.common.DispatchGroup;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import ads.signal.SignalEntry;

/**
 * Stand-in for Unity Ads' query info callback: stores the result in the entry, then leaves the group.
 */
public class QueryInfoCallback extends QueryInfoGenerationCallback {
    private final SignalEntry entry;
    private final DispatchGroup group;

    public QueryInfoCallback(SignalEntry entry, DispatchGroup group) {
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

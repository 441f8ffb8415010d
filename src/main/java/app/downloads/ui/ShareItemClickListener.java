package app.downloads.ui;

import android.text.TextUtils;
import android.view.View;

import app.util.DebouncedClickListener;

/**
 * Debounced row click that passes the row's url to the share callback.
 */
public class ShareItemClickListener extends DebouncedClickListener {

    public final ShareTargetAdapter.ShareCallback callback;
    public final String value;

    public ShareItemClickListener(ShareTargetAdapter.ShareViewHolder holder, long delayUntilNextClickMillis,
                                  ShareTargetAdapter.ShareCallback callback, String value) {
        super(delayUntilNextClickMillis);

        this.callback = callback;
        this.value = value;
    }

    @Override
    public void onSafeClick(View v) {
        // "WA" and "RT" are markers rather than urls, so those rows never reach the callback.
        if (!TextUtils.equals(value, "WA") && !TextUtils.equals(value, "RT")) {
            this.callback.onItemClicked(value);
        }
    }
}

/*
 * Handles clicks on a share-target row and routes by the row's URL value: "WA" starts
 * VideoDownloader_MainActivityWA, "RT" starts VideoDownloader_HomeActivity, and any other value
 * goes to the ShareCallback. The delay is passed to DebouncedClickListener, whose onSafeClick this
 * overrides.
 */
package app.downloads.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.util.DebouncedClickListener;
import videodownloader.videokar.downloader.VideoDownloader_WAStatus.VideoDownloader_MainActivityWA;
import videodownloader.videokar.downloader.VideoDownloader_ui.VideoDownloader_HomeActivity;

public class ShareItemClickListener extends DebouncedClickListener {

    public final ShareTargetAdapter.ShareCallback callback;
    /**
     * The URL string that ShareTargetAdapter binds for the row, compared exactly and with case.
     */
    public final String value;

    public ShareItemClickListener(ShareTargetAdapter.ShareViewHolder holder, long delayUntilNextClickMillis,
                                  ShareTargetAdapter.ShareCallback callback, String value) {
        super(delayUntilNextClickMillis);

        this.callback = callback;
        this.value = value;
    }

    @Override
    public void onSafeClick(View v) {
        if (!TextUtils.equals(value, "WA") && !TextUtils.equals(value, "RT")) {
            this.callback.onItemClicked(value);
        } else if (TextUtils.equals(value, "WA")) {
            v.getContext().startActivity(new Intent(v.getContext(), VideoDownloader_MainActivityWA.class));
        } else {
            v.getContext().startActivity(new Intent(v.getContext(), VideoDownloader_HomeActivity.class));
        }
    }
}

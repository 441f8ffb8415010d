package app.ui;

import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_ui.VideoDownloader_HomeActivity;

public class PlayToggleClickListener implements View.OnClickListener {
    /**
     * The activity argument is unused. All state is read from the activity's static fields.
     */
    public PlayToggleClickListener(final VideoDownloader_HomeActivity activity) {

    }

    @Override
    public void onClick(final View v) {
        // Pausing shows the play icon and playing shows the stop icon. The player's own state
        // decides, so a track a list has just started pauses on the first tap.
        if (VideoDownloader_HomeActivity.miniPlayerHolder.getPlayWhenReady()) {
            final RequestCreator creator = Picasso.get().load(R.drawable.play);
            creator.placeholder(R.drawable.play);
            creator.into(VideoDownloader_HomeActivity.miniPlayButton, null);
            VideoDownloader_HomeActivity.miniPlayerHolder.setPlayWhenReady(false);
            VideoDownloader_HomeActivity.miniPlayerPlaying = false;
        } else {

            final RequestCreator creator = Picasso.get().load(R.drawable.stop);
            creator.placeholder(R.drawable.stop);
            creator.into(VideoDownloader_HomeActivity.miniPlayButton, null);
            VideoDownloader_HomeActivity.miniPlayerHolder.setPlayWhenReady(true);
            VideoDownloader_HomeActivity.miniPlayerPlaying = true;
        }
    }
}

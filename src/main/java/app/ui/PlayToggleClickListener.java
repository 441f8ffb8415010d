package app.ui;

import android.view.View;

import com.squareup.picasso.l_2;
import com.squareup.picasso.o_2;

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
        // Hiding shows the play icon and showing shows the stop icon. The flag is flipped last, so
        // the icon and the flag stay in step.
        if (VideoDownloader_HomeActivity.miniPlayerShown) {
            final o_2 creator = l_2.d().e(R.drawable.play);
            creator.d(R.drawable.play);
            creator.c(VideoDownloader_HomeActivity.miniPlayButton, null);
            VideoDownloader_HomeActivity.miniPlayerHolder.u(false);
            VideoDownloader_HomeActivity.miniPlayerShown = false;
        } else {

            final o_2 creator = l_2.d().e(R.drawable.stop);
            creator.d(R.drawable.stop);
            creator.c(VideoDownloader_HomeActivity.miniPlayButton, null);
            VideoDownloader_HomeActivity.miniPlayerHolder.u(true);
            VideoDownloader_HomeActivity.miniPlayerShown = true;
        }
    }
}

/*
 * Backs the in-progress downloads list with parallel static lists in Downloader_service: ids, file
 * names, URLs, status text, progress, status names and paused-by-user flags, where index i in each
 * list describes row i. Each bind refreshes that row's status name and recounts running downloads.
 * It enforces BrowserFragment.downloadLimit by pausing rows past the limit or resuming rows not
 * paused by the user, then draws the name, status text and progress. Row buttons pause, resume or
 * restart a download, or stop it after confirmation. Restart and stop remove the row's index from
 * all seven lists and refresh ProgressFragment.progressAdapter.
 */
package app.downloads.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.io.File;

import app.browse2.BrowserFragment;
import app.browse2.ProgressFragment;
import downloader.DownloadUtils;
import format.DownloadStatusNames;

import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Service.Downloader_service;

public class DownloadListAdapter extends BaseAdapter {
    public Context context;

    public DownloadListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Row count comes from downloadIds; getView reads the other six lists at the same index,
        // so they must be at least as long.
        return Downloader_service.downloadIds.size();
    }

    @Override
    public Object getItem(int i) {
        return Downloader_service.fileNames.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so a row's id changes when a row above it is removed.
        return i;
    }


    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        // These values are read before the status refresh below, so statusName holds the status from
        // this row's last bind, not the current state.
        final Integer downloadId = Downloader_service.downloadIds.get(i);
        final String fileName = (String) getItem(i);
        final String url = Downloader_service.urlList.get(i);
        String totalDownloaded = Downloader_service.statusList.get(i);
        final Integer progress = Downloader_service.progressList.get(i);
        final String statusName = Downloader_service.statusNames.get(i);


        // Only a null view is inflated; a recycled one is reused. Text, progress and click
        // listeners are set on every bind, but button visibility only for the statuses handled
        // below, so other rows keep what the recycled view showed.
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progress_blueprint, null);
        }

        TextView itemtv = view.findViewById(R.id.progresss_filename);
        TextView statustv = view.findViewById(R.id.progresss_total_downloaded);
        TextView percentagetv = view.findViewById(R.id.progresss_total_percent_downloaded);
        final CircularProgressBar circularProgressBar = view.findViewById(R.id.progresss_progressBar);
        final ImageButton playButton = view.findViewById(R.id.play_btn_progress);
        final ImageButton pauseButton = view.findViewById(R.id.pause_btn_progress);
        final ImageButton stopButton = view.findViewById(R.id.close_download_btn);

        // The current status is written before the recount below, so this row is counted by its
        // present state.
        Downloader_service.statusNames.set(i, DownloadStatusNames.statusName(DownloadUtils.getStatus(downloadId)));
        // runningCount is static and rebuilt from every row's stored status name; a row not bound
        // since its download changed state is counted by its older name.
        Downloader_service.runningCount = 0;
        for (int k = 0; k < Downloader_service.downloadIds.size(); k++) {
            if (Downloader_service.statusNames.get(k).equals("RUNNING")) {
                Downloader_service.runningCount++;
            }
        }
        // Above the limit, a row last seen RUNNING that sits past the first downloadLimit
        // positions is paused. With a limit of 2 and three such rows, row i = 2 gives i + 1 = 3 >
        // 2 and pauses, while rows 0 and 1 keep running.
        if (Downloader_service.runningCount > BrowserFragment.downloadLimit) {
            if (statusName.equals("RUNNING")) {
                if (i + 1 >BrowserFragment.downloadLimit) {
                    DownloadUtils.pause(downloadId);
                    Toast.makeText(context, " download paused", Toast.LENGTH_SHORT).show();
                    Downloader_service.statusNames.set(i, DownloadStatusNames.statusName(DownloadUtils.getStatus(downloadId)));
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);

                }
            }
        }

        // Under the limit, paused rows resume unless pausedByUser marks them as paused by the user.
        if (Downloader_service.runningCount < BrowserFragment.downloadLimit) {
            if (statusName.equals("PAUSED")) {
                // Automatic pauses above never set pausedByUser, so such rows are resumed here
                // once the count falls below the limit; at exactly the limit nothing resumes.
                if (!Downloader_service.pausedByUser.get(i)) {
                    DownloadUtils.resume(downloadId);
                    Toast.makeText(context, "download resumed", Toast.LENGTH_SHORT).show();
                    Downloader_service.statusNames.set(i, DownloadStatusNames.statusName(DownloadUtils.getStatus(downloadId)));
                    playButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.VISIBLE);

                }

            }
        }
        // Visibility here follows statusName, the status before this bind's refresh, so it can
        // undo the toggles made above; a row just paused because it was RUNNING shows the pause
        // button again.
        if (statusName.equals("RUNNING")) {
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);

        } else {
            // Statuses other than these three leave both buttons as the view already had them.
            if (statusName.equals("PAUSED") || statusName.equals("UNKNOWN")) {
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }
        }
        itemtv.setText(fileName);
        statustv.setText(totalDownloaded);
        // The same whole number drives the text, such as "42%", and the circular bar.
        percentagetv.setText(progress.toString() + "%");
        circularProgressBar.setProgress(progress.intValue());


        // Listeners are replaced on each bind, so a recycled view's buttons act on this row's id
        // and index, not the previous row's.
        stopButton.setOnClickListener(new StopClickListener(viewGroup, downloadId, i));

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActiveNetworkInfo returns null when no network is active, hence the null
                // check before isConnected().
                ConnectivityManager connectivityManager = (ConnectivityManager) viewGroup.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isConnected()) {
                    // runningCount is the value left by the last bind of any row.
                    if (Downloader_service.runningCount == BrowserFragment.downloadLimit && statusName.equals("PAUSED")) {
                        Toast.makeText(viewGroup.getContext(), "No. of Downloads Limit Reached !!!", Toast.LENGTH_LONG).show();
                    } else if (statusName.equals("UNKNOWN")) {
                        // An UNKNOWN row is restarted from scratch. Its partial file, the file
                        // name plus ".temp" in the app's folder under public Downloads, is
                        // deleted, the row leaves every list, and the service is started again
                        // with the saved URL under the extra "key".
                        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + context.getString(R.string.download_dir_name) + "/" + fileName + ".temp";
                        File file = new File(filePath);
                        file.delete();

                        // Remove index i from all seven lists together so the rows stay aligned.
                        // url was read before this, so it is still available below.
                        Downloader_service.urlList.remove(i);
                        Downloader_service.downloadIds.remove(i);
                        Downloader_service.fileNames.remove(i);
                        Downloader_service.statusList.remove(i);
                        Downloader_service.statusNames.remove(i);
                        Downloader_service.progressList.remove(i);
                        Downloader_service.pausedByUser.remove(i);
                        ProgressFragment.progressAdapter.notifyDataSetChanged();
                        viewGroup.getContext().startService(new Intent(viewGroup.getContext(), Downloader_service.class).putExtra("key", url));

                    } else {
                        // Any other status resumes in place; clearing pausedByUser lets later
                        // binds pause and resume it automatically again.
                        DownloadUtils.resume(downloadId);
                        Downloader_service.statusNames.set(i, DownloadStatusNames.statusName(DownloadUtils.getStatus(downloadId)));
                        Downloader_service.pausedByUser.set(i, false);
                        pauseButton.setVisibility(View.VISIBLE);
                        playButton.setVisibility(View.GONE);

                    }

                } else {
                    Toast.makeText(viewGroup.getContext(), "Check Connection !!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user pause sets pausedByUser, which keeps the under-limit check in getView
                // from resuming this row on its own.
                DownloadUtils.pause(downloadId);
                Downloader_service.statusNames.set(i, DownloadStatusNames.statusName(DownloadUtils.getStatus(downloadId)));
                Downloader_service.pausedByUser.set(i, true);
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);

            }
        });


        return view;

    }

    /**
     * Asks for confirmation, then cancels the download and removes its row. Field downloadId is
     * the download's id and position is the row index.
     */
    public class StopClickListener implements View.OnClickListener {
        public final ViewGroup viewGroup;
        public final Integer downloadId;
        // Row of this download in the service lists.
        public final int position;

        public StopClickListener(ViewGroup viewGroup, Integer downloadId, int position) {
            this.viewGroup = viewGroup;
            this.downloadId = downloadId;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The dialog uses the platform Material alert theme, not the app theme.
            AlertDialog.Builder builder1 = new AlertDialog.Builder(viewGroup.getContext(),
                    android.R.style.Theme_Material_Dialog_Alert);
            builder1.setTitle("Stop Downloading");
            builder1.setMessage("Are you sure ?");
            builder1.setPositiveButton(
                    "STOP",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancels the download, then removes index position from all seven
                            // lists together so the rows stay aligned, and refreshes the shared
                            // progress adapter.
                            DownloadUtils.cancel(downloadId);

                            Downloader_service.urlList.remove(position);
                            Downloader_service.downloadIds.remove(position);
                            Downloader_service.fileNames.remove(position);
                            Downloader_service.statusList.remove(position);
                            Downloader_service.statusNames.remove(position);
                            Downloader_service.progressList.remove(position);
                            Downloader_service.pausedByUser.remove(position);
                            ProgressFragment.progressAdapter.notifyDataSetChanged();
                        }
                    });

            builder1.setNegativeButton(
                    "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancel only closes the dialog; the download keeps its state.
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder1.create();

            alert.show();

        }


    }

}

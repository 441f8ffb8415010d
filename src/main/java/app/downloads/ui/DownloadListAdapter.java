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
import java.util.concurrent.Future;

import app.browse2.BrowserFragment;
import app.browse2.ProgressFragment;
import downloader.DownloadUtils;
import format.DownloadStatusNames;

import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Service.Downloader_service;

/**
 * Adapter over the download rows kept in Downloader_service's static lists. Row i is the same
 * index in every list, so the lists must always change together.
 */
public class DownloadListAdapter extends BaseAdapter {
    public Context context;

    public DownloadListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count comes from downloadIds, so the other lists must be at least as long.
        return Downloader_service.downloadIds.size();
    }

    @Override
    public Object getItem(int i) {
        return Downloader_service.fileNames.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        // These values are read before the status refresh below, so sizeLabel holds the label from
        // this row's last bind, not the current state.
        final Integer downloadId = Downloader_service.downloadIds.get(i);
        final String fileName = (String) getItem(i);
        final String urlM = Downloader_service.urlList.get(i);
        String totalDownloaded = Downloader_service.statusList.get(i);
        final Integer progressList = Downloader_service.progressList.get(i);
        final String sizeLabel = Downloader_service.sizeLabels.get(i);


        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progress_blueprint, null);
        }

        TextView itemtv = view.findViewById(R.id.progresss_filename);
        TextView statustv = view.findViewById(R.id.progresss_total_downloaded);
        TextView percentagetv = view.findViewById(R.id.progresss_total_percent_downloaded);
        final CircularProgressBar circularProgressBar = view.findViewById(R.id.progresss_progressBar);
        final ImageButton playButton = view.findViewById(R.id.play_btn_progress);
        final ImageButton pausetButton = view.findViewById(R.id.pause_btn_progress);
        final ImageButton stopButton = view.findViewById(R.id.close_download_btn);

        // Refresh this row's label, then count RUNNING labels over all rows. Other rows' labels
        // are as of their own last bind.
        Downloader_service.sizeLabels.set(i, DownloadStatusNames.statusName(DownloadUtils.getStatus(downloadId)));
        Downloader_service.pendingCount = 0;
        for (int k = 0; k < Downloader_service.downloadIds.size(); k++) {
            if (Downloader_service.sizeLabels.get(k).equals("RUNNING")) {
                Downloader_service.pendingCount++;
            }
        }
        // Over the limit, running rows past the limit are paused. With a limit of 2 and four
        // running rows, rows 2 and 3 (i + 1 = 3 and 4) pause while rows 0 and 1 keep going.
        if (Downloader_service.pendingCount > BrowserFragment.downloadLimit) {
            if (sizeLabel.equals("RUNNING")) {
                if (i + 1 >BrowserFragment.downloadLimit) {
                    DownloadUtils.pause(downloadId);
                    Toast.makeText(context, " download paused", Toast.LENGTH_SHORT).show();
                    Downloader_service.sizeLabels.set(i, DownloadStatusNames.statusName(DownloadUtils.getStatus(downloadId)));
                    playButton.setVisibility(View.VISIBLE);
                    pausetButton.setVisibility(View.GONE);

                }
            }
        }

        // Under the limit, paused rows resume unless boolFlags marks them as paused by the user.
        if (Downloader_service.pendingCount < BrowserFragment.downloadLimit) {
            if (sizeLabel.equals("PAUSED")) {
                if (!Downloader_service.boolFlags.get(i)) {
                    DownloadUtils.resume(downloadId);
                    Toast.makeText(context, "download resumed", Toast.LENGTH_SHORT).show();
                    Downloader_service.sizeLabels.set(i, DownloadStatusNames.statusName(DownloadUtils.getStatus(downloadId)));
                    playButton.setVisibility(View.GONE);
                    pausetButton.setVisibility(View.VISIBLE);

                }

            }
        }
        // Button state follows the pre-refresh label; any other label leaves the buttons as the
        // recycled view had them.
        if (sizeLabel.equals("RUNNING")) {
            pausetButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);

        } else {
            if (sizeLabel.equals("PAUSED") || sizeLabel.equals("UNKNOWN")) {
                playButton.setVisibility(View.VISIBLE);
                pausetButton.setVisibility(View.GONE);
            }
        }
        itemtv.setText(fileName);
        statustv.setText(totalDownloaded);
        // Progress is shown as text with a percent sign and on the circular bar.
        percentagetv.setText(progressList.toString() + "%");
        circularProgressBar.setProgress(progressList.intValue());


        // Listeners are reattached on every bind so they capture this row's index and id.
        stopButton.setOnClickListener(new StopClickListener(viewGroup, downloadId, i));

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectivityManager connectivityManager = (ConnectivityManager) viewGroup.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isConnected()) {
                    // pendingCount is the value left by the last bind of any row.
                    if (Downloader_service.pendingCount == BrowserFragment.downloadLimit && sizeLabel.equals("PAUSED")) {
                        Toast.makeText(viewGroup.getContext(), "No. of Downloads Limit Reached !!!", Toast.LENGTH_LONG).show();
                    } else if (sizeLabel.equals("UNKNOWN")) {
                        // An UNKNOWN row is restarted from scratch: drop its partial .temp file
                        // and its row, then hand the saved URL back to the service.
                        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + context.getString(R.string.download_dir_name) + "/" + fileName + ".temp";
                        File file = new File(filePath);
                        file.delete();

                        // Remove index i from all seven lists together so the rows stay aligned.
                        // urlM was read before this, so it is still available below.
                        Downloader_service.urlList.remove(i);
                        Downloader_service.downloadIds.remove(i);
                        Downloader_service.fileNames.remove(i);
                        Downloader_service.statusList.remove(i);
                        Downloader_service.sizeLabels.remove(i);
                        Downloader_service.progressList.remove(i);
                        Downloader_service.boolFlags.remove(i);
                        ProgressFragment.progressAdapter.notifyDataSetChanged();
                        viewGroup.getContext().startService(new Intent(viewGroup.getContext(), Downloader_service.class).putExtra("key", urlM));

                    } else {
                        DownloadUtils.resume(downloadId);
                        Downloader_service.sizeLabels.set(i, DownloadStatusNames.statusName(DownloadUtils.getStatus(downloadId)));
                        // Clearing the flag lets the under-limit check in getView resume this row
                        // again.
                        Downloader_service.boolFlags.set(i, false);
                        pausetButton.setVisibility(View.VISIBLE);
                        playButton.setVisibility(View.GONE);

                    }

                } else {
                    Toast.makeText(viewGroup.getContext(), "Check Connection !!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        pausetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadUtils.pause(downloadId);
                Downloader_service.sizeLabels.set(i, DownloadStatusNames.statusName(DownloadUtils.getStatus(downloadId)));
                // Marks the row as paused by the user so getView does not resume it automatically.
                Downloader_service.boolFlags.set(i, true);
                playButton.setVisibility(View.VISIBLE);
                pausetButton.setVisibility(View.GONE);

            }
        });


        return view;

    }

    /**
     * Asks for confirmation, then cancels the download and removes its row. Field i is the
     * download id and position is the row index.
     */
    public class StopClickListener implements View.OnClickListener {
        public final ViewGroup viewGroup;
        public final Integer i;
        // Row of this download in the service lists.
        public final int position;

        public StopClickListener(ViewGroup viewGroup, Integer i, int position) {
            this.viewGroup = viewGroup;
            this.i = i;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(viewGroup.getContext(),
                    android.R.style.Theme_Material_Dialog_Alert);
            builder1.setTitle("Stop Downloading");
            builder1.setMessage("Are you sure ?");
            builder1.setPositiveButton(
                    "STOP",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            int dId = i;
                            // The task is marked, its future interrupted, the cancel callback
                            // posted, the temp file cleaned up in the background, and the task
                            // dropped from requests.
                            DownloadUtils.cancel(dId);

                            // The row is removed even when no queued task matched the id; all
                            // seven lists lose the same index.
                            Downloader_service.urlList.remove(position);
                            Downloader_service.downloadIds.remove(position);
                            Downloader_service.fileNames.remove(position);
                            Downloader_service.statusList.remove(position);
                            Downloader_service.sizeLabels.remove(position);
                            Downloader_service.progressList.remove(position);
                            Downloader_service.boolFlags.remove(position);
                            ProgressFragment.progressAdapter.notifyDataSetChanged();
                        }
                    });

            builder1.setNegativeButton(
                    "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder1.create();

            alert.show();

        }


    }

}

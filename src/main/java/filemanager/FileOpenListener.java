/*
 * Opens a file from the adapter's list when its row's play control is tapped, choosing a viewer
 * from the extension in the path. Paths whose suffix contains mp3 or wav go to an external audio
 * viewer, and png, jpg or jpeg go to a chooser of image viewers. Everything else goes to
 * PlayerActivity with a VideoInfo built from the raw path. Both external intents carry a
 * FileProvider content URI with read permission.
 */
package filemanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import af.MimeTypes;
import app.player.ui.VideoInfo;

import java.io.File;

import tcking.github.com.giraffeplayer2.PlayerActivity;
import videodownloader.videokar.downloader.R;

public class FileOpenListener implements View.OnClickListener {
    public final FilesAdapter adapter;
    public final int position;

    public FileOpenListener(FilesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        File file = new File(adapter.files.get(this.position).getAbsolutePath());
        Intent intent = new Intent("android.intent.action.VIEW");
        String fullPath = file.getAbsoluteFile().toString();
        String fileExtension = "";
        String pathExtension;
        if (fullPath == null) {
            pathExtension = null;
        } else {
            // pathExtension runs from the last dot in the full path, dot included, e.g.
            // '/sd/a.mp4' gives '.mp4'; a path with no dot gives an empty string.
            int dotIndex = fullPath.lastIndexOf(".");
            if (dotIndex >= 0) {
                pathExtension = fullPath.substring(dotIndex);
            } else {
                pathExtension = "";
            }
        }
        // Parsed from the bare file path with no scheme; this is the uri that VideoInfo receives.
        Uri uri = Uri.parse(file.getAbsolutePath());
        String name = file.getName();
        if (name == null) {
            fileExtension = null;
        } else {
            // Takes the name from its last dot, so 'clip.tar.gz' gives '.gz'; with no dot,
            // fileExtension stays the empty string set above.
            int dotIndex = name.lastIndexOf(".");
            if (dotIndex >= 0) {
                fileExtension = name.substring(dotIndex);
            }
        }
        String mimeType;
        if (fileExtension.length() <= 0 || (mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(fileExtension.substring(1))) == null) {
            mimeType = MimeTypes.EXTENSION_TO_MIME.get(fileExtension.toLowerCase());
            if (mimeType == null) {
                mimeType = "*/*";
            }
        }
        intent.setDataAndType(uri, mimeType);
        // These are case-sensitive substring tests on the suffix, so '.mp3' picks audio while
        // '.MP3' falls through to the video player.
        if (!pathExtension.contains("mp3") && !pathExtension.contains("wav")) {
            if (!pathExtension.contains("png") && !pathExtension.contains("jpg") && !pathExtension.contains("jpeg")) {
                try {
                    Context context = adapter.context;
                    VideoInfo videoInfo = new VideoInfo(uri);
                    Intent playerIntent = new Intent(context, PlayerActivity.class);
                    // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
                    // activity.
                    if (!(context instanceof Activity)) {
                        playerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    playerIntent.putExtra("__video_info__", videoInfo);
                    // Any current playback is released through PlayerManager before the new
                    // PlayerActivity starts.
                    tcking.github.com.giraffeplayer2.PlayerManager.getInstance().releaseCurrent();
                    context.startActivity(playerIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(adapter.context, "No application to open file", Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent imageIntent = new Intent();
                imageIntent.setAction("android.intent.action.VIEW");
                // The FileProvider content URI, with read permission granted, lets another app
                // read the file; the authority string must match the provider declared for the
                // app.
                imageIntent.setDataAndType(FileProvider.getUriForFile(adapter.context, adapter.context.getString(R.string.file_provider_authority), file), "image/*");
                imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                adapter.context.startActivity(Intent.createChooser(imageIntent, "Open file"));
            }
        } else {
            Intent audioIntent = new Intent();
            audioIntent.setAction("android.intent.action.VIEW");
            audioIntent.setDataAndType(FileProvider.getUriForFile(adapter.context, adapter.context.getString(R.string.file_provider_authority), file), "audio/*");
            audioIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Only ActivityNotFoundException is caught here, reported as a toast when no installed
            // app handles audio.
            try {
                adapter.context.startActivity(audioIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(adapter.context, "No application to open file", Toast.LENGTH_SHORT).show();
            }
        }
    }

}

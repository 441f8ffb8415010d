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
        FilesAdapter filesAdapter = this.adapter;
        File file = new File(filesAdapter.files.get(this.position).getAbsolutePath());
        Intent intent = new Intent("android.intent.action.VIEW");
        String fullPath = file.getAbsoluteFile().toString();
        String fileExtension = "";
        String pathExtension;
        if (fullPath == null) {
            pathExtension = null;
        } else {
            int dotIndex = fullPath.lastIndexOf(".");
            if (dotIndex >= 0) {
                pathExtension = fullPath.substring(dotIndex);
            } else {
                pathExtension = "";
            }
        }
        String absolutePath = file.getAbsolutePath();
        Uri uri = Uri.parse(absolutePath);
        String name = file.getName();
        if (name == null) {
            fileExtension = null;
        } else {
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
        if (!pathExtension.contains("mp3") && !pathExtension.contains("wav")) {
            if (!pathExtension.contains("png") && !pathExtension.contains("jpg") && !pathExtension.contains("jpeg")) {
                try {
                    Context context = filesAdapter.context;
                    VideoInfo videoInfo = new VideoInfo(uri);
                    Intent playerIntent = new Intent(context, PlayerActivity.class);
                    if (!(context instanceof Activity)) {
                        playerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    playerIntent.putExtra("__video_info__", videoInfo);
                    tcking.github.com.giraffeplayer2.b_2.i.e();
                    context.startActivity(playerIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(filesAdapter.context, "No application to open file", Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent imageIntent = new Intent();
                imageIntent.setAction("android.intent.action.VIEW");
                imageIntent.setDataAndType(FileProvider.getUriForFile(filesAdapter.context, filesAdapter.context.getString(R.string.file_provider_authority), file), "image/*");
                imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                filesAdapter.context.startActivity(Intent.createChooser(imageIntent, "Open file"));
            }
        } else {
            Intent audioIntent = new Intent();
            audioIntent.setAction("android.intent.action.VIEW");
            audioIntent.setDataAndType(FileProvider.getUriForFile(filesAdapter.context, filesAdapter.context.getString(R.string.file_provider_authority), file), "audio/*");
            audioIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                filesAdapter.context.startActivity(audioIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(filesAdapter.context, "No application to open file", Toast.LENGTH_SHORT).show();
            }
        }
    }

}

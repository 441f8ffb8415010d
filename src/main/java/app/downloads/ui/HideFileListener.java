/*
 * Moves a completed download into the .DownloaderVault folder under external storage. It copies
 * the bytes, removes the media-store row for the old path, deletes the original and updates the
 * adapter list. An IOException shows a failure toast and closes the dialog instead.
 */
package app.downloads.ui;

import android.app.AlertDialog;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import app.downloads.model.DownloadItem;

public class HideFileListener implements View.OnClickListener {
     public final CompletedDownloadsAdapter owner;
     public final DownloadItem item;
     public final AlertDialog dialog;

    public HideFileListener(CompletedDownloadsAdapter owner, DownloadItem item, AlertDialog dialog) {
        this.owner = owner;
        this.item = item;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View view) {
        FileInputStream fileInputStream ;
        FileOutputStream fileOutputStream;
        File file = new File(Environment.getExternalStorageDirectory() + "/.DownloaderVault");

        // mkdir creates only this one level; if the folder still does not exist, opening the
        // output stream below throws and takes the failure path.
        if (!file.exists()) {
                    file.mkdir();
                }


                // The original file name is kept, so a second file with the same name overwrites
                // the earlier copy in the folder.
                File newFile = new File(Environment.getExternalStorageDirectory() + "/.DownloaderVault" + "/" + item.getFile().getName());

        try {
            // Copy the file into the hidden folder, then remove the original from storage and the media index.
            fileInputStream = new FileInputStream(item.getFile());
            fileOutputStream = new FileOutputStream(newFile);
            FileChannel inChannel = fileInputStream.getChannel();
            FileChannel outChannel = fileOutputStream.getChannel();
            long copied = 0;
            // transferTo may move fewer bytes than asked, so the position advances by each count
            // until it reaches the source size; a 10 MB file moved as 8 MB then 2 MB ends after
            // two passes.
            while (copied < inChannel.size()) {
                copied += inChannel.transferTo(copied, inChannel.size() - copied, outChannel);
            }
            fileInputStream.close();
            fileOutputStream.close();

            // Removes the media-store row whose DATA column equals the old absolute path, so media
            // listings drop the file.
            owner.context.getContentResolver().delete(
                    MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[]{item.getFile().getAbsolutePath()}

            );


            // The original is deleted only after the copy finished without an exception, so a
            // failed copy leaves it in place.
            item.getFile().delete();
            owner.items.remove(item);
            owner.notifyDataSetChanged();
            if (owner.items.isEmpty() && !owner.fragment.emptyViewContainer.isShown())
                owner.fragment.emptyViewContainer.setVisibility(View.VISIBLE);

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(owner.context, "Hide Failed", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            return;
        }

        // A failed copy has returned above with its own toast.
        Toast.makeText(owner.context, "Hide Successfully", Toast.LENGTH_SHORT).show();
        dialog.dismiss();


    }
}

/*
 * Works on vault files by path: deleteFile removes one file directly, and renameFile builds and
 * shows a dialog whose two buttons hand the path, the dialog and the inflated view to listeners
 * that do the rest after a click.
 */
package af;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import java.io.File;

import filemanager.DismissDialogListener;
import filemanager.RenameFileListener;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Wallet.VideoDownloader_WalletActivity;

/**
 * File actions of the vault list: delete a file, and the rename dialog.
 */
public class FileOps {

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    /**
     * Shows the rename dialog (rename_dialog), prefilled with the name up to its last dot.
     * RenameFileListener renames and refreshes the list; DismissDialogListener closes the dialog.
     */
    public static void renameFile(VideoDownloader_WalletActivity activity, String path) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // The view is inflated with a null parent because the dialog hosts it, and the same view
        // goes to RenameFileListener so that listener can reach the dialog's fields.
        View view = LayoutInflater.from(activity).inflate(R.layout.rename_dialog, null);
        dialog.setView(view);
        String name = new File(path).getName();
        // Only a dot past the first character counts as an extension: "clip.mp4" shows "clip",
        // "a.b.mp4" shows "a.b", and ".nomedia" or "notes" show unchanged.
        int dot = name.lastIndexOf(".");
        ((EditText) view.findViewById(R.id.rename_file_text)).setText(dot > 0 ? name.substring(0, dot) : name);
        view.findViewById(R.id.rename_button).setOnClickListener(new RenameFileListener(activity, view, path, dialog));
        view.findViewById(R.id.cancel_dialog).setOnClickListener(new DismissDialogListener(activity, dialog));
        // Nothing is renamed here; the rename or cancel happens only when a button is tapped.
        dialog.show();
    }
}

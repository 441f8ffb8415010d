/*
 * Handles the completed-item popup menu. Delete and hide each open a non-cancelable confirm dialog
 * wired to DeleteFileListener or HideFileListener plus a cancel listener. Rename opens a dialog
 * with the current base name prefilled and focused. Share sends the file through a FileProvider
 * content URI to a chooser. Every branch returns false, so the click is reported as not consumed.
 */
package app.downloads.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.util.Objects;

import app.downloads.model.DownloadItem;

import videodownloader.videokar.downloader.R;

public class MenuItemListener implements PopupMenu.OnMenuItemClickListener {
         public final CompletedDownloadsAdapter owner;
         public final DownloadItem item;

        public MenuItemListener(CompletedDownloadsAdapter owner, DownloadItem item) {
            this.owner = owner;
            this.item = item;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            int itemId = menuItem.getItemId();
            if (itemId == R.id.delete_file) {
                // Each branch checks the adapter is non-null before using its context.
                Objects.requireNonNull(owner);
                AlertDialog deleteDialog = new AlertDialog.Builder(owner.context).create();
                View dialogView = LayoutInflater.from(owner.context).inflate(R.layout.delete_dialog, null);
                deleteDialog.setView(dialogView);
                // Not cancelable, so back presses and outside taps leave it open and the dialog's
                // buttons must close it.
                deleteDialog.setCancelable(false);
                dialogView.findViewById(R.id.del_button).setOnClickListener(new DeleteFileListener(owner, item, deleteDialog));

                dialogView.findViewById(R.id.cancel_dialog).setOnClickListener(new CancelDialogListener(owner, deleteDialog));
                deleteDialog.show();
            } else if (itemId == R.id.rename_file) {
                Objects.requireNonNull(owner);
                // The rename dialog keeps the default cancelable setting, so back or an outside
                // tap also closes it.
                AlertDialog renameDialog = new AlertDialog.Builder(owner.context).create();
                View dialogView = LayoutInflater.from(owner.context).inflate(R.layout.rename_dialog, null);
                renameDialog.setView(dialogView);
                final EditText editText = dialogView.findViewById(R.id.rename_file_text);
                String name = item.getFileName();
                // Single-line mode with horizontal scrolling keeps a long name on one row instead
                // of wrapping and stops Enter from adding a newline.
                editText.setMaxLines(1);
                editText.setSingleLine();
                editText.setHorizontallyScrolling(true);
                // Prefills the name up to the last dot, e.g. "clip.v1.mp4" shows as "clip.v1"; a
                // name without a dot shows whole.
                editText.setText(name.lastIndexOf(".") < 0 ? name : name.subSequence(0, name.lastIndexOf(".")));
                // Posted, so it runs later on the UI thread, after show() below has put the dialog
                // on screen to take focus and the keyboard.
                editText.post(new FocusEditTextRunnable(owner, editText));
                // Tints the field's background with the tab-selected color; SRC_ATOP recolors only
                // its non-transparent pixels.
                editText.getBackground().setColorFilter(owner.context.getResources().getColor(R.color.tab_selected),
                        PorterDuff.Mode.SRC_ATOP);
                dialogView.findViewById(R.id.rename_button).setOnClickListener(new RenameClickListener(owner, editText, item, renameDialog));
                dialogView.findViewById(R.id.cancel_dialog).setOnClickListener(new DismissClickListener(owner, renameDialog));
                renameDialog.show();

            } else if (itemId == R.id.share_file) {
                Objects.requireNonNull(owner);
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                // setFlags leaves read permission as the only flag, letting the receiving app open
                // the content URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    // FileProvider maps the file to a content URI under the authority from
                    // resources. It throws IllegalArgumentException when the file lies outside the
                    // provider's configured paths; the catch below turns that into a false return
                    // with no toast.
                    Uri uri = FileProvider.getUriForFile(owner.fragment.getActivity(), owner.fragment.getActivity().getString(R.string.file_provider_authority), item.getFile());
                    intent.setDataAndType(uri, "video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // resolveActivity returns null when no installed app accepts the send intent;
                    // then no chooser opens, yet the toast below still shows.
                    if (intent.resolveActivity(owner.fragment.getActivity().getPackageManager()) != null) {
                        owner.fragment.getActivity().startActivity(Intent.createChooser(intent, "Choose from the list to continue.."));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                // This toast shows unless the share failed with an exception.
                Toast.makeText(owner.context, "Share File", Toast.LENGTH_SHORT).show();

            } else if (itemId == R.id.hide_file) {
                Objects.requireNonNull(owner);
                AlertDialog hideDialog = new AlertDialog.Builder(owner.context).create();
                View dialogView = LayoutInflater.from(owner.context).inflate(R.layout.hide_dialog, null);
                hideDialog.setView(dialogView);
                hideDialog.setCancelable(false);
                dialogView.findViewById(R.id.hide_button).setOnClickListener(new HideFileListener(owner, item, hideDialog));

                dialogView.findViewById(R.id.cancel_dialog).setOnClickListener(new CancelClickListener(owner, hideDialog));
                hideDialog.show();

            }
            return false;
        }

    }

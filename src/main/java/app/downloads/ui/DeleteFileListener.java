/*
 * Deletes a completed download when the delete dialog's confirm button is clicked. It removes the
 * file from storage, drops its item from the adapter's list and refreshes the list, and shows the
 * fragment's empty view if no items remain. It then shows a toast and closes the dialog.
 */
package app.downloads.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import app.downloads.model.DownloadItem;

public class DeleteFileListener implements View.OnClickListener {
     public final CompletedDownloadsAdapter owner;
     public final DownloadItem item;
     public final AlertDialog dialog;
     public DeleteFileListener(CompletedDownloadsAdapter owner, DownloadItem item, AlertDialog dialog){
        this.owner= owner;
        this.item = item;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View view) {
        item.getFile().delete();
                owner.items.remove(item);
                owner.notifyDataSetChanged();
                if(owner.items.isEmpty() && !owner.fragment.emptyViewContainer.isShown())
                    owner.fragment.emptyViewContainer.setVisibility(View.VISIBLE);
                Toast.makeText(owner.context, "Deleted Permanently", Toast.LENGTH_SHORT).show();
                dialog.dismiss();

    }
    }

/*
 * Shows a popup menu built from R.menu.videow, anchored at a row's menu button, and applies the
 * chosen action to the file at the stored position. Rename hands the path and the activity to
 * FileOps.renameFile. Delete removes the file through FileOps and asks the adapter's activity to
 * refresh its list.
 */
package filemanager;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import af.FileOps;
import videodownloader.videokar.downloader.R;

public class FileMenuListener implements View.OnClickListener {
    public final FilesAdapter adapter;
    public final FilesAdapter.FileViewHolder holder;
    public final int position;

    public FileMenuListener(FilesAdapter adapter, FilesAdapter.FileViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(adapter.context, holder.menuButton);
        popup.inflate(R.menu.videow);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId != R.id.nav_rename) {
                    if (itemId == R.id.nav_delete) {
                        // position was captured when the row was bound; the File itself is looked
                        // up in adapter.files only when the item is clicked.
                        FileOps.deleteFile(adapter.files.get(position).getAbsolutePath());
                        adapter.activity.refreshMediaList();
                    }
                } else {
                    FileOps.renameFile(adapter.activity, adapter.files.get(position).getAbsolutePath());
                }
                // Every item, including ids matched by neither branch, is reported as handled.
                return true;
            }
        });
        popup.show();
    }
}

/*
 * Opens the completed-item popup menu anchored to the clicked view and passes its item clicks to a
 * MenuItemListener for the same adapter and item.
 */
package app.downloads.ui;

import android.view.View;
import android.widget.PopupMenu;

import java.util.Objects;

import app.downloads.model.DownloadItem;

import videodownloader.videokar.downloader.R;

public class MenuClickListener implements View.OnClickListener {
        public final CompletedDownloadsAdapter owner;
        public final DownloadItem item;

        public MenuClickListener(CompletedDownloadsAdapter owner, DownloadItem item) {
            this.owner = owner;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            // Fails with a NullPointerException if no adapter was given, before its context is
            // used.
            Objects.requireNonNull(owner);

            PopupMenu popMenu = new PopupMenu(owner.context, view);
            popMenu.getMenuInflater().inflate(R.menu.completed_list_item_menu, popMenu.getMenu());
            popMenu.show();
            popMenu.setOnMenuItemClickListener(new MenuItemListener(owner, item));
        }
    }

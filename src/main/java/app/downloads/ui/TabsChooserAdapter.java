/*
 * Binds each open BrowserWebView to a row showing its title, its favicon and a highlight for the
 * current tab. Taps on a row reach selectTab through TabSelectClickListener, and taps on the close
 * button reach removeTab through TabCloseClickListener. Both methods update the main activity's
 * static currentTabIndex and may broadcast a "tabChoosed" intent. Its "Key" extra is 1 for a
 * selection, sent with a "position" extra, or 2 when the last tab is closed. context is captured
 * in onCreateViewHolder, so binds, selectTab and removeTab all need at least one holder to have
 * been created.
 */
package app.downloads.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.browser.BrowserWebView;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_MainActivity;

/**
 * Shows the open browser tabs. The highlight follows the static currentTabIndex on the main
 * activity.
 */
public class TabsChooserAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same list object the caller passed in; removeTab removes from it in place.
     */
    public ArrayList<BrowserWebView> tabs;
    public Context context;

    public TabsChooserAdapter(ArrayList<BrowserWebView> tabs) {
        this.tabs = tabs;
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tabs_chooser_list_item, parent, false);
        context = parent.getContext();
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TabViewHolder tabViewHolder = (TabViewHolder) holder;
        BrowserWebView tab = tabs.get(position);
        // Both branches set the bar and button colours, since a recycled holder may still show the
        // previous row's highlight.
        if (position == VideoDownloader_MainActivity.currentTabIndex) {
            tabViewHolder.tabBar.setBackgroundResource(R.drawable.selected_tab_background_tabs_chooser);
            tabViewHolder.closeButton.setBackgroundColor(ContextCompat.getColor(context, R.color.tab_selected));
        } else {
            tabViewHolder.tabBar.setBackgroundResource(R.drawable.main_background);
            tabViewHolder.closeButton.setBackgroundColor(ContextCompat.getColor(context, R.color.tab_unselected));
        }
        String title = tab.getTitle();
        if (title == null || TextUtils.isEmpty(title)) {
            tabViewHolder.titleView.setText("New Tab");
        } else {
            tabViewHolder.titleView.setText(title);
        }
        Bitmap favicon = tab.getFavicon();
        // The placeholder icon is used when there is no favicon, or when the title is
        // "about:blank" even if that page has a favicon.
        if (favicon == null) {
            tabViewHolder.faviconView.setImageResource(R.drawable.blank_tab);
        } else {
            if ("about:blank".equals(title)) {
                tabViewHolder.faviconView.setImageResource(R.drawable.blank_tab);
            } else {
                tabViewHolder.faviconView.setImageBitmap(favicon);
            }
        }
        // Selection uses the position bound here, while closing reads the holder's live adapter
        // position at tap time.
        tabViewHolder.containerView.setOnClickListener(new TabSelectClickListener(this, position));
        tabViewHolder.closeButton.setOnClickListener(new TabCloseClickListener(this, holder));

        // A View can have only one parent, so the WebView is detached from any container here,
        // which leaves it free to be added to another.
        if (tab.getParent() != null) {
            ((ViewGroup) tab.getParent()).removeView(tab);
        }
    }

    void selectTab(int position) {
        Intent intent = new Intent("tabChoosed");
        intent.putExtra("Key", 1);
        intent.putExtra("position", position);
        VideoDownloader_MainActivity.currentTabIndex = position;
        context.sendBroadcast(intent);
    }

    void removeTab(int position) {
        // After a removal, currentTabIndex moves to the last remaining tab no matter which tab was
        // removed: closing tab 0 of 3 leaves 2 tabs and sets it to 1. With no tabs left, it keeps
        // the removed position and Key 2 is broadcast.
        VideoDownloader_MainActivity.currentTabIndex = position;
        tabs.remove(position);

        if (tabs.size() == 0) {
            Intent intent = new Intent("tabChoosed");
            intent.putExtra("Key", 2);
            context.sendBroadcast(intent);
        } else {
            VideoDownloader_MainActivity.currentTabIndex = tabs.size() -1;
        }

        notifyItemRemoved(position);
        // Rebinds rows from the removed position onward, so that they show the new current tab.
        notifyItemRangeChanged(position, tabs.size());
    }


    /**
     * Holds a row's views, looked up once when the row is inflated.
     */
    public class TabViewHolder
            extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView faviconView;
        public LinearLayout containerView;
        public ImageView closeButton;
        public RelativeLayout tabBar;

        public TabViewHolder(View itemView) {
            super(itemView);
            titleView = itemView
                    .findViewById(R.id.et_tabs_chooser_item_title);
            containerView = itemView
                    .findViewById(R.id.tabs_chooser_list_item_container);
            closeButton = itemView.findViewById(R.id.ib_tabs_chooser_close_tab);
            tabBar = itemView.findViewById(R.id.ll_tab_bar);
            faviconView = itemView.findViewById(R.id.iv_tabs_chooser_item_favicon);
        }
    }
}

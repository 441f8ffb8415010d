/*
 * Shows browsing history as a list that mixes date header rows with entry rows; an item titled
 * "Date" marks a header. Outside selection mode, tapping an entry row opens its URL through the
 * activity's ActionListener. While the activity's static selectionMode is on, a tap instead
 * toggles the entry in the static selectedItems and selectedCount and refreshes the selection
 * title. The delete button removes the entry both from the "HistoryTable" database table and from
 * items.
 */
package app.downloads.ui;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import database.HistoryDbHelper;
import model.HistoryItem;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_HistActivity;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Display order; a header item contributes only its date, an entry item its title and URL.
     */
    public ArrayList<HistoryItem> items;
    public VideoDownloader_HistActivity activity;
    /**
     * Receives openUrl when an entry is tapped outside selection mode.
     */
    public VideoDownloader_HistActivity.ActionListener actionListener;

    public HistoryAdapter(ArrayList<HistoryItem> items,
                          VideoDownloader_HistActivity activity,
                          VideoDownloader_HistActivity.ActionListener actionListener) {
        this.items = items;
        this.activity = activity;
        this.actionListener = actionListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource IDs double as view types, so onCreateViewHolder can switch on them
        // and inflate the matching layout.
        return !(TextUtils.equals(items.get(position).getTitle(), "Date")) ?
                R.layout.history_recycler_view_list_item :
                R.layout.history_recycler_view_list_item_date_header;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case R.layout.history_recycler_view_list_item:
                holder = new HistoryViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.history_recycler_view_list_item, parent, false));
                break;
            case R.layout.history_recycler_view_list_item_date_header:
                holder = new DateHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.history_recycler_view_list_item_date_header, parent, false));
                break;
            // getItemViewType only ever returns the two types above, so this branch is not
            // reached.
            default:
                holder = null;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryItem item = items.get(position);

        // Header rows get no listeners; only entry rows carry selection state and actions.
        if (holder instanceof HistoryViewHolder) {
            // Every branch sets both visibility and checked state, because a recycled holder keeps
            // whatever the previous item left.
            if (VideoDownloader_HistActivity.selectionMode) {
                ((HistoryViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
                ((HistoryViewHolder) holder).deleteButton.setVisibility(View.GONE);
                if (VideoDownloader_HistActivity.selectedItems.contains(item)) {
                    ((HistoryViewHolder) holder).checkBox.setChecked(true);
                } else {
                    ((HistoryViewHolder) holder).checkBox.setChecked(false);
                }
            } else {
                ((HistoryViewHolder) holder).checkBox.setVisibility(View.GONE);
                ((HistoryViewHolder) holder).checkBox.setChecked(false);
                ((HistoryViewHolder) holder).deleteButton.setVisibility(View.VISIBLE);
            }
            ((HistoryViewHolder) holder).titleView.setText(item.getTitle());
            ((HistoryViewHolder) holder).urlView.setText(item.getUrl());
            ((HistoryViewHolder) holder).containerView.setOnClickListener(new View.OnClickListener() {
                // Uses the item captured at bind time. Rows shifted by a deletion are rebound,
                // which replaces this listener with one for their new item.
                @Override
                public void onClick(View v) {
                    if (!VideoDownloader_HistActivity.selectionMode) {
                        String url = item.getUrl();
                        actionListener.openUrl(url);
                    } else {
                        // The checkbox state decides which way the toggle goes, and selectedCount
                        // and selectedItems are changed together with it.
                        if (((HistoryViewHolder) holder).checkBox.isChecked()) {
                            ((HistoryViewHolder) holder).checkBox.setChecked(false);
                            VideoDownloader_HistActivity.selectedCount--;
                            VideoDownloader_HistActivity.selectedItems.remove(item);
                            activity.updateSelectionTitle();
                        } else {
                            ((HistoryViewHolder) holder).checkBox.setChecked(true);
                            VideoDownloader_HistActivity.selectedCount++;
                            VideoDownloader_HistActivity.selectedItems.add(item);
                            activity.updateSelectionTitle();
                        }
                    }
                }
            });
            ((HistoryViewHolder) holder).containerView.setOnLongClickListener(activity);

            ((HistoryViewHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the row from "HistoryTable" by its _id, then drops it from the list
                    // at the row's current position. A row already removed has none.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    HistoryDbHelper dbHelper = new HistoryDbHelper(activity);
                    SQLiteDatabase database = dbHelper.getReadableDatabase();
                    String selection = "_id = ?";
                    // The id comes from the item now at the adapter position, not the one captured
                    // at bind, so a shifted row deletes its own record.
                    String[] selectionArgs = {String.valueOf(items.get(position).getId())};
                    // The database row goes first; items.remove and notifyItemRemoved then use the
                    // same position, so the view stays in step with the list.
                    database.delete("HistoryTable", selection, selectionArgs);
                    items.remove(position);
                    notifyItemRemoved(position);
                    // Rebinds every later row, each of which has moved up by one.
                    notifyItemRangeChanged(position, items.size());

                }
            });
        } else if (holder instanceof DateHeaderViewHolder) {
            ((DateHeaderViewHolder) holder).dateView.setText(item.getDate());
        }
    }


    /**
     * Views of an entry row; checkBox and deleteButton take turns being visible depending on
     * selection mode.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout containerView;
        public TextView titleView;
        public TextView urlView;
        public ImageButton deleteButton;
        public CheckBox checkBox;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            containerView = itemView.findViewById(R.id.ll_history_list_item_container);
            titleView = itemView.findViewById(R.id.tv_history_title);
            urlView = itemView.findViewById(R.id.tv_history_url);
            deleteButton = itemView.findViewById(R.id.ib_history_item_delete);
            checkBox = itemView.findViewById(R.id.history_item_check_box);
        }
    }

    /**
     * Views of a date header row, which shows only the item's date.
     */
    public class DateHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;

        public DateHeaderViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_date_header);
        }
    }

}

/*
 * Binds each completed download to a list row showing its name, duration, size and a Glide-loaded
 * thumbnail. Rows show either a checkbox or a menu button, chosen by the fragment's static
 * selectionActive flag and selectedItems collection. When query is non-empty, the matching parts
 * of the name are coloured green. Taps go to MenuClickListener and OpenFileListener, and long
 * presses go to the fragment itself.
 */
package app.downloads.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.browse2.CompletedDownloadsFragment;
import app.downloads.model.DownloadItem;

import java.text.DecimalFormat;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import videodownloader.videokar.downloader.R;

public class CompletedDownloadsAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, read by position on every bind, so any change to it must be followed by a
     * matching notify call.
     */
    public ArrayList<DownloadItem> items;
    public CompletedDownloadsFragment fragment;
    /**
     * Search text to highlight in names; empty turns highlighting off. Matches are sought in a
     * lowercased copy of the name, but query itself is not lowercased here, so it must already be
     * lowercase to match.
     */
    public String query = "";
    /**
     * Taken from the parent in onCreateViewHolder, so it is set before any bind hands it to Glide.
     */
    public Context context;

    public CompletedDownloadsAdapter(ArrayList<DownloadItem> items,
                                     CompletedDownloadsFragment fragment) {
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.complete_downloads_list_item, parent, false);
        return new CompletedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CompletedViewHolder completedViewHolder = (CompletedViewHolder) holder;
        DownloadItem item = items.get(position);
        // Holders are recycled, so both branches set visibility and checked state explicitly;
        // otherwise a row could keep another item's tick.
        if (CompletedDownloadsFragment.selectionActive) {
            completedViewHolder.checkBox.setVisibility(View.VISIBLE);
            completedViewHolder.menuButton.setVisibility(View.GONE);
            // Membership is decided by contains, so DownloadItem's equality decides which rows
            // show ticked.
            if (CompletedDownloadsFragment.selectedItems.contains(item)) {
                completedViewHolder.checkBox.setChecked(true);
            } else {
                completedViewHolder.checkBox.setChecked(false);
            }
        } else {
            completedViewHolder.checkBox.setVisibility(View.GONE);
            completedViewHolder.checkBox.setChecked(false);
            completedViewHolder.menuButton.setVisibility(View.VISIBLE);

        }


        if(query.length() > 0){
            completedViewHolder.nameView.setText(getHighlightedString(query,item.getFileName()));
        }else{
            completedViewHolder.nameView.setText(item.getFileName());
        }
        Long duration = item.getFileDuration();
        // Whole minutes, then the leftover seconds: 125000 ms gives 2 minutes and 125 - 120 = 5
        // seconds, shown as "02:05". Hours are not split out, so 100 minutes shows as "100:00".
        completedViewHolder.durationView.setText(String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));

        // Glide is handed the recycled ImageView itself, so a later load into the same holder
        // replaces this one.
        Glide.with(context)
                .asDrawable()
                .load(item.getFile().getPath())
                .optionalCenterCrop()
                .into(completedViewHolder.thumbnailView);
        long sizeInBytes = item.getFileSize();
        // Bytes become megabytes in base 1024 with two decimals: 1572864 bytes is 1.5, shown as
        // "1.50MB".
        DecimalFormat decim = new DecimalFormat("0.00");
        String sizeInMBString =
                decim.format(sizeInBytes / (((double) 1024 * 1024)));

        completedViewHolder.sizeView.setText(sizeInMBString + "MB");

        // New listeners are set on each bind, so they carry this row's current item rather than
        // one from an earlier bind of the holder.
        completedViewHolder.menuButton.setOnClickListener(
                new MenuClickListener(this, item));

        completedViewHolder.containerView.setOnClickListener(
                new OpenFileListener(this, item, completedViewHolder));

        // Long presses go to the fragment, which must implement View.OnLongClickListener.
        completedViewHolder.containerView.setOnLongClickListener(fragment);
    }

    // Colours every occurrence of the query, compared without diacritics and in lower case.
    private Spannable getHighlightedString(String word, String string) {
        Spannable spannable = new SpannableString(string);

        // A null or empty query colours nothing.
        if (word == null || word.equalsIgnoreCase("")) {
            return spannable;
        }

        // Matching runs on a copy that is decomposed with NFD, stripped of combining marks and
        // lowercased, so "Café" matches "cafe". Indices found in the copy are applied to the
        // original text.
        String lowercaseString = Normalizer.normalize(string,
            Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+","").toLowerCase();
        int index = lowercaseString.indexOf(word);
        if (index < 0) {
            return spannable;
        }

        while (index >= 0) {
            // Clamping keeps each span inside the original text, which can be shorter than the
            // copy.
            int start = Math.min(index, string.length());
            int end = Math.min(index+word.length(), string.length());
            spannable.setSpan(new ForegroundColorSpan(Color.GREEN), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching resumes at the end of this match, so matches never overlap: "aa" in "aaaa"
            // colours two spans, at 0 and 2.
            index = lowercaseString.indexOf(word, end);
        }
        return spannable;
    }

    /**
     * Holds a row's views, looked up once per inflated row so that binds don't search the
     * hierarchy again.
     */
    public class CompletedViewHolder
            extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView durationView;
        public TextView sizeView;
        public ImageView thumbnailView;
        public ImageButton menuButton;
        public LinearLayout containerView;
        public CheckBox checkBox;

        public CompletedViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.list_item_completed_tv_download_file_name);
            sizeView = itemView.findViewById(R.id.list_item_completed_tv_total_size);
            thumbnailView = itemView.findViewById(R.id.list_item_completed_iv_thumbnail);
            durationView = itemView.findViewById(R.id.list_item_completed_tv_video_length);
            menuButton = itemView.findViewById(R.id.list_item_completed_item_menu);
            containerView = itemView.findViewById(R.id.complete_downloads_list_item_ll_comtainer);
            checkBox = itemView.findViewById(R.id.list_item_completed_check_box);
        }
    }
}

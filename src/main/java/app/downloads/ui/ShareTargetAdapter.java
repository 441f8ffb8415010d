/*
 * Lists share or open targets built from three parallel lists, names, labels and urls. These must
 * stay the same length, because onBindViewHolder reads all three at one position. The constructor
 * appends built-in entries to the caller's lists and then reverses them, so the built-ins come
 * first. Each row shows its name and an icon picked by its label, and ShareItemClickListener
 * handles a tap with the row's URL.
 */
package app.downloads.ui;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import videodownloader.videokar.downloader.R;

public class ShareTargetAdapter extends RecyclerView.Adapter<ShareTargetAdapter.ShareViewHolder> {

    /**
     * One label per row: either a short code naming a bundled icon or, otherwise, Base64 image
     * data.
     */
    public List<String> labels;
    public List<String> names;
    public List<String> urls;
    public final ShareCallback callback;

    public ShareTargetAdapter(List<String> names, List<String> labels, List<String> urls,
                              final ShareCallback callback) {

        this.labels = labels;
        this.names = names;
        this.urls = urls;
        this.callback = callback;

        // The WhatsApp entry is added to all three lists under the same check, API 29 (Q) or
        // lower, which keeps the lists aligned.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            this.names.add("Whatsapp");
        }
        this.names.add("Ringtone");
        this.names.add("Twitter");
        this.names.add("Instagram");
        this.names.add("Facebook");
        this.names.add("Vimeo");
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            this.urls.add("WA");
        }
        this.urls.add("RT");
        this.urls.add("https://www.twitter.com");
        this.urls.add("https://www.instagram.com");
        this.urls.add("https://www.facebook.com");
        this.urls.add("https://www.vimeo.com/watch");
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            this.labels.add("WA");
        }
        this.labels.add("RT");
        this.labels.add("tw");
        this.labels.add("in");
        this.labels.add("fb");
        this.labels.add("vm");

        // Reversing puts the appended entries first, last-added first. On API 30 with names [A],
        // names becomes [A, Ringtone, Twitter, Instagram, Facebook, Vimeo] and then [Vimeo,
        // Facebook, Instagram, Twitter, Ringtone, A]. The caller's own lists are changed in place.
        Collections.reverse(names);
        Collections.reverse(urls);
        Collections.reverse(labels);
    }

    /**
     * Receives the URL of any row other than "WA" and "RT".
     */
    public interface ShareCallback {
        void onItemClicked(String value);
    }

    public static class ShareViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView iconView;

        public ShareViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.name);
            iconView = itemView.findViewById(R.id.img);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from names alone, so labels and urls need at least as many entries.
        return names.size();
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_item, parent, false);
        return new ShareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShareViewHolder holder, int position) {
        String name = names.get(position);
        String label = labels.get(position);
        String url = urls.get(position);
        holder.nameView.setText(name);
        if (TextUtils.equals(label, "vm")) {
            holder.iconView.setImageResource(R.drawable.icon_vimeo);
        } else if (TextUtils.equals(label, "fb")) {
            holder.iconView.setImageResource(R.drawable.icon_fb);
        } else if (TextUtils.equals(label, "in")) {
            holder.iconView.setImageResource(R.drawable.icon_instagram);
        } else if (TextUtils.equals(label, "tw")) {
            holder.iconView.setImageResource(R.drawable.icon_twitter);
        } else if (TextUtils.equals(label, "RT")) {
            holder.iconView.setImageResource(R.drawable.icon_ringtone);
        } else if (TextUtils.equals(label, "WA")) {
            holder.iconView.setImageResource(R.drawable.icon_whatsapp);
        } else if (TextUtils.equals(label, "ad")) {
            holder.iconView.setImageResource(R.drawable.icon_whatsapp);
        } else {
            // Any other label carries the icon as Base64-encoded image data
            byte[] iconBytes = Base64.decode(label, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not an image, which leaves the view
            // without a bitmap.
            holder.iconView.setImageBitmap(BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length));
        }

        // The 2000 ms is the delay given to DebouncedClickListener for this row.
        holder.itemView.setOnClickListener(new ShareItemClickListener(holder, 2000, callback, url));
    }
}

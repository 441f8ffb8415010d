/*
 * Shows files in a RecyclerView, one row per File in the list it was given, which the constructor
 * reverses in place. Each bind loads a Glide thumbnail, shows the name and a size label, and sets
 * the activity's empty view. It then attaches a FileMenuListener and a FileOpenListener. Both
 * listeners keep this adapter and the row position and read context, activity and files from its
 * public fields when clicked.
 */
package filemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Collections;
import java.util.List;

import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Wallet.VideoDownloader_WalletActivity;

public class FilesAdapter extends RecyclerView.Adapter {
    public Context context;
    public VideoDownloader_WalletActivity activity;
    public List<File> files;


    public FilesAdapter(Context context, List<File> files, VideoDownloader_WalletActivity activity) {
        this.context = context;
        this.files = files;
        // Reverses the caller's own list, so the caller sees the new order too, and the list must
        // support element replacement.
        Collections.reverse(this.files);

        this.activity = activity;
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        public ImageView menuButton;
        public LinearLayout playButton;
        public TextView nameText, sizeText;
        public ImageView thumbnail;

        public FileViewHolder(View view) {
            super(view);
            // A failed lookup is only printed, leaving the view fields null.
            try {
                bindViews(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void bindViews(View view) {
            this.playButton = view.findViewById(R.id.playbtn);
            this.thumbnail = view.findViewById(R.id.img_thumb);
            this.menuButton = view.findViewById(R.id.MenuBTN);
            this.nameText = view.findViewById(R.id.tvFileName);
            this.sizeText = view.findViewById(R.id.tvFileSize);
        }
    }

    /**
     * Sums bytes recursively. A plain file gives its length, and a directory gives the total of
     * everything beneath it, so an empty directory gives 0.
     */
    public static long calculateSize(File file) {
        long size = 0;
        if (!file.isDirectory()) {
            return file.length();
        }

        for (File f : file.listFiles()) {
            size += calculateSize(f);
        }

        return size;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the row root's own layout_width and layout_height attributes are not
        // applied.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_activity_saved_files, null, false);
        return new FileViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        initialize_views(position, holder);
    }

    private void initialize_views(int position, final RecyclerView.ViewHolder holder) {
        // thumbnail(0.1f) first shows a copy at a tenth of full size while the full image loads
        // from the path.
        Glide.with(this.context).asDrawable()
                .load(this.files.get(position).getAbsolutePath())

                .thumbnail(0.1f)
                .into(((FileViewHolder) holder).thumbnail);

        // Runs on every bind, showing or hiding the activity's emptyView from the current list
        // size.
        if (files.size() > 0)
            activity.emptyView.setVisibility(View.GONE);
        else
            activity.emptyView.setVisibility(View.VISIBLE);


            ((FileViewHolder) holder).menuButton.setOnClickListener(new FileMenuListener(this, (FileViewHolder) holder, position));
            ((FileViewHolder) holder).nameText.setText(this.files.get(position).getName());
            // Whole kilobytes by integer division, e.g. 5,500,000 bytes gives 5371.
            long sizeKb = (FilesAdapter.calculateSize(this.files.get(position)) / 1024);
            // From 1024 Kb up it divides again and truncates, so 5371 / 1024 gives '5 Mb', while
            // 1023 stays '1023 Kb'.
            String sizeLabel = sizeKb >= 1024 ? (sizeKb / 1024) + " Mb" : sizeKb + " Kb";
            ((FileViewHolder) holder).sizeText.setText(sizeLabel);
            ((FileViewHolder) holder).playButton.setOnClickListener(new FileOpenListener(this, position));

        }




    @Override
    public int getItemCount() {
        return this.files.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row returns -1, RecyclerView.NO_ID, so items carry no stable ids.
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type: every row is created from the same layout.
        return 0;
    }
}

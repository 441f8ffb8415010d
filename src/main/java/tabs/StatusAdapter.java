/*
 * Binds a list of status files to grid cells and saves a chosen file by copying it. Each bound
 * cell loads its thumbnail through Glide and gets a save listener that captures that cell's file.
 * A click runs saveStatus on the calling thread and reports the outcome with a toast. The adapter
 * keeps the list it is given, not a copy, so the owner changes that list in place and then
 * notifies the adapter.
 */
package tabs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import storage.StoragePaths;
import videodownloader.videokar.downloader.R;

/**
 * Status thumbnails (Glide draws a frame of a video) with a save button that copies the file into
 * StoragePaths.downloadPath, where the browser's completed tab lists the videos.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {
    /**
     * This is the same list object the owning fragment fills. The adapter only reads its size and
     * elements.
     */
    public ArrayList<File> items;

    public StatusAdapter(ArrayList<File> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatusViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.status_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StatusViewHolder holder, int position) {
        // Captured as final for the listener. The listener is replaced on every bind, so a reused
        // cell saves the file it now shows.
        final File file = items.get(position);
        Glide.with(holder.thumbView.getContext()).load(file).centerCrop().into(holder.thumbView);
        holder.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any IOException from making, opening or copying is turned into the failure
                // toast. Other exceptions are not caught here.
                try {
                    saveStatus(file);
                    Toast.makeText(v.getContext(), "Status Saved", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(v.getContext(), "Status not saved", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Copies the file under its own name into StoragePaths.downloadPath, making the folder when it
     * is missing.
     */
    public static void saveStatus(File file) throws IOException {
        File dir = new File(StoragePaths.downloadPath);
        if (!dir.exists()) {
            // The result of mkdirs is not checked. If the folder still does not exist, opening the
            // output below throws FileNotFoundException, which is an IOException.
            dir.mkdirs();
        }
        // The file keeps its own name, and a file of that name already in the folder is truncated
        // and overwritten by FileOutputStream.
        File target = new File(dir, file.getName());
        // try-with-resources closes both streams, out first and then in, even when a read or write
        // throws.
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 only at end of file. Each pass writes exactly the bytes read, so an
            // 8292-byte file goes as 8192 bytes and then 100 bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * Looks up the two child views once per inflated cell, so binding does not search the layout
     * again.
     */
    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public ImageButton saveButton;

        public StatusViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv_status_thumb);
            saveButton = itemView.findViewById(R.id.ib_status_save);
        }
    }
}

/*
 * Shows a list of wallpaper items as grid cells, loading each thumbnail with Picasso and letting
 * the user toggle a favorite, which is written to or removed from a FavoriteDatabase.
 * onCreateViewHolder inflates a cell and onBindViewHolder fills it and attaches the like and click
 * listeners. Tapping a cell opens VideoDownloader_WallpaperViewActivity with the item's id, title,
 * url and category as extras. addWallpapers appends only items not already held. getDataCount and
 * getDataViewType report the data to the GridItemAdapter base class.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.like.LikeButton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import app.base.BaseActivity;
import app.favorites.FavoriteDatabase;
import com.like.OnLikeListener;
import app.listing.GridItemAdapter;
import model.WallpaperItem;

import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_ui.setscreen.VideoDownloader_WallpaperViewActivity;

public class WallpaperAdapter extends GridItemAdapter<WallpaperItem>
{
    public Context context;
    public ArrayList<WallpaperItem> wallpapers;
    /**
     * One favorites store is created per adapter in the constructor and is shared by every bound
     * cell's like listener.
     */
    public FavoriteDatabase favoriteStore;
    public WallpaperAdapter(BaseActivity baseActivity, ArrayList<WallpaperItem> wallpapers) {
        super(baseActivity, 2, 4);
        this.context = baseActivity;
        // The caller's list is stored by reference, not copied, so OfflineWallpaperFragment can
        // clear it through this field and the adapter sees the change.
        this.wallpapers = wallpapers;
        this.favoriteStore = new FavoriteDatabase(baseActivity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Holders of any other type are left untouched.
        if (viewHolder instanceof WallpaperViewHolder) {
            final WallpaperViewHolder holder = (WallpaperViewHolder) viewHolder;
            // The item's fields are captured in finals so the listeners below act on the item
            // bound at this position. Each bind replaces the listeners on a recycled holder.
            final String url = this.wallpapers.get(position).getUrl();
            final String title = this.wallpapers.get(position).getTitle();
            final String category = this.wallpapers.get(position).getCategory();
            final String id = this.wallpapers.get(position).getId();
            final RequestCreator thumbnailRequest = Picasso.get().load(this.wallpapers.get(position).getUrl());
            thumbnailRequest.placeholder(R.drawable.loading);
            thumbnailRequest.into(holder.thumbnail, null);
            // The liked state is read from the database on every bind, so a recycled cell shows
            // the current item's state rather than the previous one's.
            holder.likeButton.setLiked(this.favoriteStore.isFavorite(id));
            holder.likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(final LikeButton likeButton) {
                    // The favorite row stores the current time in milliseconds as a decimal
                    // string, next to the item's id, title, url and category.
                    WallpaperAdapter.this.favoriteStore.insertWallpaper(id, title, url, category, String.valueOf(System.currentTimeMillis()));
                    Toast.makeText(context, "Added To Favourite", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void unLiked(final LikeButton likeButton) {
                    WallpaperAdapter.this.favoriteStore.removeById(id);
                    Toast.makeText(context, "Removed From Favourites", Toast.LENGTH_SHORT).show();
                }
            });
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final Intent intent = new Intent(WallpaperAdapter.this.context, VideoDownloader_WallpaperViewActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("title", title);
                    intent.putExtra("url", url);
                    intent.putExtra("category", category);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    WallpaperAdapter.this.context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself.
        return new WallpaperViewHolder(LayoutInflater.from(this.context).inflate(R.layout.wallpaper_view, viewGroup, false));
    }

    @Override
    public int getDataCount() {
        return this.wallpapers.size();
    }

    public void addWallpapers(final ArrayList<WallpaperItem> newWallpapers) {
        for (final WallpaperItem wallpaperItem : newWallpapers) {
            // contains relies on WallpaperItem.equals. If it is not overridden, only the very same
            // instance is skipped. A duplicate that appears twice in newWallpapers is added once,
            // because the second copy finds the first.
            if (!this.wallpapers.contains(wallpaperItem)) {
                this.wallpapers.add(wallpaperItem);
            }
        }
        // The whole list is refreshed even when nothing was added.
        this.notifyDataSetChanged();
    }

    @Override
    public int getDataViewType(final int position) {
        // Every data position reports view type 0.
        return 0;
    }

    public class WallpaperViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView thumbnail;
        public LikeButton likeButton;

        public WallpaperViewHolder(final View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.wallpaper);
            this.likeButton = (LikeButton)view.findViewById(R.id.addfavWall);
        }
    }
}

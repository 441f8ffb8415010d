/*
 * Count and view type only forward to the data hooks, so the adapter shows exactly the subclass's
 * rows in order. The constructor arguments are accepted and dropped.
 */
package app.listing;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

// Base of the ringtone and wallpaper lists: the rows come from getDataCount / getDataViewType of
// the subclass. spanCount and adInterval were for ad rows of view type 1 (full width); the ads are
// stand-ins, so no ad rows are placed.
public abstract class GridItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public GridItemAdapter(Context context, int spanCount, int adInterval) {
    }

    /**
     * Defaults to zero, so a subclass that does not override it shows an empty list.
     */
    public int getDataCount() {
        return 0;
    }

    public int getDataViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getDataViewType(position);
    }
}

/*
 * Handles the reply for the first page of wallpapers. The items under "xdroiddev" are parsed into
 * the static wallpapers list. Then a two-column grid is set up with WallpaperSpanSizeLookup, an
 * adapter is built over the list, the grid is shown and the progress bar is hidden. On a
 * JSONException, none of the setup runs, so the grid stays hidden.
 */
package app.wallpaper;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.WallpaperAdapter;
import app.base.BaseActivity;
import model.WallpaperItem;

import com.android.volley.Response;

public class WallpaperResponseListener implements Response.Listener {
    public final WallpaperFragment fragment;

    public WallpaperResponseListener(final WallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(final Object response) {
        final JSONObject jsonObject = (JSONObject)response;
        try {
            final JSONArray jsonArray = jsonObject.getJSONArray("xdroiddev");
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject obj = jsonArray.getJSONObject(i);
                final WallpaperItem item = new WallpaperItem();
                item.setCategory(obj.getString("category"));
                item.setTitle(obj.getString("title"));
                item.setUrl(obj.getString("url"));
                item.setId(obj.getString("id"));
                WallpaperFragment.wallpapers.add(item);
            }
            // The layout manager is created only after the whole page has parsed, so the grid is
            // never shown half-filled.
            final GridLayoutManager layoutManager = new GridLayoutManager(this.fragment.getContext(), 2);
            this.fragment.wallpaperRecyclerView.setLayoutManager(layoutManager);
            // The lookup reaches the adapter through this listener's fragment. It works because
            // the adapter is assigned before any layout pass.
            layoutManager.setSpanSizeLookup(new WallpaperSpanSizeLookup(this));
            // The fragment's context must be a BaseActivity, or this cast throws.
            this.fragment.wallpaperAdapter = new WallpaperAdapter((BaseActivity)this.fragment.getContext(), WallpaperFragment.wallpapers);
            this.fragment.wallpaperRecyclerView.setAdapter(this.fragment.wallpaperAdapter);
            this.fragment.wallpaperRecyclerView.setVisibility(View.VISIBLE);
            // Hiding the bar lets the scroll listener request page 2 once the list reaches its
            // end.
            this.fragment.progressBar.setVisibility(View.GONE);
        }
        catch (final JSONException ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * Parses one further page of wallpapers into the static pageWallpapers list, hands that list to
 * the fragment's adapter, then hides the progress bar.
 */
package app.wallpaper;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.WallpaperItem;

import com.android.volley.Response;

public class NextPageResponseListener implements Response.Listener {
    public final WallpaperFragment fragment;

    public NextPageResponseListener(final WallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(final Object response) {
        final JSONObject jsonObject = (JSONObject)response;
        try {
            // The reply has the same shape as the first page: an array under "xdroiddev" whose
            // objects each hold category, title, url and id.
            final JSONArray jsonArray = jsonObject.getJSONArray("xdroiddev");
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject obj = jsonArray.getJSONObject(i);
                final WallpaperItem item = new WallpaperItem();
                item.setCategory(obj.getString("category"));
                item.setTitle(obj.getString("title"));
                item.setUrl(obj.getString("url"));
                item.setId(obj.getString("id"));
                // The scroll listener cleared this list before sending the request, so it holds
                // only this page's items.
                WallpaperFragment.pageWallpapers.add(item);
            }
            // Items are appended only after the whole page has parsed, so a malformed page adds
            // nothing.
            this.fragment.wallpaperAdapter.addWallpapers(WallpaperFragment.pageWallpapers);
            this.fragment.progressBar.setVisibility(View.GONE);
        }
        catch (final JSONException ex) {
            ex.printStackTrace();
            // The bar is hidden on a parse error as well, so the next scroll to the end can
            // request a further page.
            this.fragment.progressBar.setVisibility(View.GONE);
        }
    }
}

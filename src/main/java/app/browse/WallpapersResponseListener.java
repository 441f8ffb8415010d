/*
 * Turns one page of the JSON response into WallpaperItem objects in
 * WallpapersFragment.loadedWallpapers, passes them to the fragment's adapter and hides the
 * progress bar, on success and on a parse failure alike.
 */
package app.browse;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.WallpaperItem;
import com.android.volley.Response;

public class WallpapersResponseListener implements Response.Listener {

    @Override
    public void onResponse(Object obj) {
        // The object comes from the JsonObjectRequest this listener is attached to; the items are
        // read from its "xdroiddev" array.
        JSONObject jsonObject = (JSONObject) obj;
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("xdroiddev");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject wallpaperJson = jsonArray.getJSONObject(i);
                WallpaperItem wallpaper = new WallpaperItem();
                // A missing key throws. The adapter is then not updated and the catch hides the
                // progress bar.
                wallpaper.setCategory(wallpaperJson.getString("category"));
                wallpaper.setTitle(wallpaperJson.getString("title"));
                wallpaper.setUrl(wallpaperJson.getString("url"));
                wallpaper.setId(wallpaperJson.getString("id"));
                WallpapersFragment.loadedWallpapers.add(wallpaper);
            }
            // Unlike the ringtone listener, this call is made even for an empty page, with an
            // empty list.
            WallpapersFragment.adapter.addWallpapers(WallpapersFragment.loadedWallpapers);
            WallpapersFragment.progressBar.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
            WallpapersFragment.progressBar.setVisibility(View.GONE);
        }
    }
}

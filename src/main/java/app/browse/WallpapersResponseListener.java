package app.browse;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.WallpaperItem;
import com.android.volley.Response;

/**
 * Parses one page from the "xdroiddev" array into WallpapersFragment.loadedWallpapers and appends
 * it to the adapter.
 */
public class WallpapersResponseListener implements Response.Listener {

    @Override
    public void onResponse(Object obj) {
        JSONObject jSONObject = (JSONObject) obj;
        try {
            JSONArray jSONArray = jSONObject.getJSONArray("xdroiddev");
            // Unlike the ringtone listener, this one calls addWallpapers even when the array is
            // empty.
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                WallpaperItem wallpaper = new WallpaperItem();
                // A missing key throws. The adapter is then not updated and the catch hides the
                // progress bar.
                wallpaper.setCategory(jSONObject2.getString("category"));
                wallpaper.setTitle(jSONObject2.getString("title"));
                wallpaper.setUrl(jSONObject2.getString("url"));
                wallpaper.setId(jSONObject2.getString("id"));
                WallpapersFragment.loadedWallpapers.add(wallpaper);
            }
            WallpapersFragment.adapter.addWallpapers(WallpapersFragment.loadedWallpapers);
            WallpapersFragment.progressBar.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
            WallpapersFragment.progressBar.setVisibility(View.GONE);
        }
    }
}

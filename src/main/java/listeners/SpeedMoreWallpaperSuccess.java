package listeners;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.WallpaperItem;
import videodownloader.videokar.downloader.VideoDownloader_ui.category.VideoDownloader_WallpaperCategoryActivity;

/**
 * A further page of the category's speed grid, appended to its adapter (repeats are dropped
 * there).
 */
public class SpeedMoreWallpaperSuccess implements Response.Listener<JSONObject> {

    public final VideoDownloader_WallpaperCategoryActivity activity;

    public SpeedMoreWallpaperSuccess(VideoDownloader_WallpaperCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONArray jsonArray = response.getJSONArray("xdroiddev");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                WallpaperItem item = new WallpaperItem();
                item.setCategory(object.getString("category"));
                item.setTitle(object.getString("title"));
                item.setUrl(object.getString("url"));
                item.setId(object.getString("id"));
                VideoDownloader_WallpaperCategoryActivity.speedMoreWallpapers.add(item);
            }
            activity.wallpaperAdapter.addWallpapers(VideoDownloader_WallpaperCategoryActivity.speedMoreWallpapers);
            activity.progressBar.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

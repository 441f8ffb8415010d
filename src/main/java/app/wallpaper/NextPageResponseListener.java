package app.wallpaper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.WallpaperItem;

import y2.q_2;

public class NextPageResponseListener implements q_2.b_2 {
    public final WallpaperFragment fragment;

    public NextPageResponseListener(final WallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(final Object o) {
        final JSONObject jsonObject = (JSONObject)o;
        try {
            final JSONArray jsonArray = jsonObject.getJSONArray("");
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject obj = jsonArray.getJSONObject(i);
                final WallpaperItem item = new WallpaperItem();
                item.setCategory(obj.getString("category"));
                item.setTitle(obj.getString("title"));
                item.setUrl(obj.getString("url"));
                item.setId(obj.getString(""));
                WallpaperFragment.pageWallpapers.add(item);
            }
            this.fragment.wallpaperAdapter.addWallpapers(WallpaperFragment.pageWallpapers);
            this.fragment.progressBar.setVisibility(8);
        }
        catch (final JSONException ex) {
            ex.printStackTrace();
        }
    }
}

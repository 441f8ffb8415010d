/*
 * Turns the "xdroiddev" array of a JSON page into model rows and appends them, in array order, to
 * the caller's list. Every category listener calls one of these two methods before it touches an
 * adapter. Both throw JSONException at the first missing or non-array "xdroiddev" or the first
 * missing key, and the rows read before that point stay in the list.
 */
package listeners;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import model.Ringtone;
import model.WallpaperItem;

/**
 * The rows of a page of the content API ("xdroiddev"), as the category screens' listeners add them
 * to their lists.
 */
final class Pages {

    /**
     * Each row needs category, thumb, title, url and id as strings. For example, on a page of
     * three rows where the third lacks "thumb", two ringtones are added and then the call throws.
     */
    static void addRingtones(JSONObject response, List<Ringtone> into) throws JSONException {
        JSONArray jsonArray = response.getJSONArray("xdroiddev");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            Ringtone ringtone = new Ringtone();
            ringtone.setCategory(object.getString("category"));
            ringtone.setThumb(object.getString("thumb"));
            ringtone.setTitle(object.getString("title"));
            ringtone.setUrl(object.getString("url"));
            ringtone.setId(object.getString("id"));
            into.add(ringtone);
        }
    }

    /**
     * Wallpaper rows need no thumb. A "thumb" key in a row is never read here.
     */
    static void addWallpapers(JSONObject response, List<WallpaperItem> into) throws JSONException {
        JSONArray jsonArray = response.getJSONArray("xdroiddev");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            WallpaperItem item = new WallpaperItem();
            item.setCategory(object.getString("category"));
            item.setTitle(object.getString("title"));
            item.setUrl(object.getString("url"));
            item.setId(object.getString("id"));
            into.add(item);
        }
    }
}

/*
 * Wraps the private "PinPreferences" file. getList reads a string stored under a key as a JSON
 * array of strings.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The vault's PIN and name, and the browser's pinned shortcut lists (each a JSON array).
 */
public class PinPreferences {
    public SharedPreferences preferences;

    public PinPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app.
        preferences = context.getSharedPreferences("PinPreferences", Context.MODE_PRIVATE);
    }

    /**
     * The stored list under the key, or an empty list.
     */
    public ArrayList<String> getList(String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // A missing key reads as "[]" and gives an empty list. Stored text that is not a JSON
            // array is logged and returns an empty list. A failure on one element returns the
            // elements read before it.
            JSONArray array = new JSONArray(preferences.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}

/*
 * apply saves in the background, so the value can be read back at once but may reach disk later; a
 * null object is stored as the text "null".
 */
package app.util2;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

public final class PrefsHelper {

    /**
     * Saves the object as JSON under the key in the default preferences.
     */
    public static void saveObject(Context context, String key, Object object) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, new Gson().toJson(object)).apply();
    }
}

/*
 * Points RingtoneTable at favRingtones.db and the FavRingtone table, and every method forwards to
 * the base class, so liking an id again replaces its row and refreshes its time.
 */
package favorites;

import android.content.Context;

import java.util.ArrayList;

import database.RingtoneTable;
import model.Ringtone;

// The ringtones the user liked (favourites tab). One store under the names the callers use:
// isFavorite = exists, insertRingtone = insert = addFavorite, removeById = delete = removeFavorite.
public class FavoriteStore extends RingtoneTable {

    public FavoriteStore(Context context) {
        super(context, "favRingtones.db", "FavRingtone");
    }

    /**
     * Same parameter order as insert: thumb comes before url.
     */
    public void insertRingtone(String id, String title, String thumb, String url, String category, String time) {
        insert(id, title, thumb, url, category, time);
    }

    public void addFavorite(String id, String title, String thumb, String url, String category, String time) {
        insert(id, title, thumb, url, category, time);
    }

    /**
     * A boxed wrapper around exists that is never null.
     */
    public Boolean isFavorite(String id) {
        return exists(id);
    }

    public void removeById(String id) {
        delete(id);
    }

    public void removeFavorite(String id) {
        delete(id);
    }

    public ArrayList<Ringtone> getFavorites() {
        return rows();
    }
}

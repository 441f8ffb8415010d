package favorites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import model.Ringtone;

// The ringtones the user liked (favourites tab). One store under the names the callers use:
// isFavorite = exists, insertRingtone = insert = addFavorite, removeById = delete = removeFavorite.
public class FavoriteStore extends SQLiteOpenHelper {

    public SQLiteDatabase database;
    public String[] columns = {"id", "title", "url", "thumb", "category", "time"};

    public FavoriteStore(Context context) {
        super(context, "favRingtones.db", null, 1);
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table FavRingtone(id TEXT PRIMARY KEY, title TEXT, url TEXT, thumb TEXT, category TEXT, time INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertRingtone(String id, String title, String thumb, String url, String category, String time) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("thumb", thumb);
        values.put("url", url);
        values.put("category", category);
        values.put("time", time);
        database.insertWithOnConflict("FavRingtone", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insert(String id, String title, String thumb, String url, String category, String time) {
        insertRingtone(id, title, thumb, url, category, time);
    }

    public void addFavorite(String id, String title, String thumb, String url, String category, String time) {
        insertRingtone(id, title, thumb, url, category, time);
    }

    public Boolean isFavorite(String id) {
        Cursor cursor = database.query("FavRingtone", columns, "id=?", new String[]{id}, null, null, null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    public Boolean exists(String id) {
        return isFavorite(id);
    }

    public void removeById(String id) {
        database.delete("FavRingtone", "id=?", new String[]{id});
    }

    public void delete(String id) {
        removeById(id);
    }

    public void removeFavorite(String id) {
        removeById(id);
    }

    // Newest first.
    public ArrayList<Ringtone> getFavorites() {
        ArrayList<Ringtone> items = new ArrayList<>();
        Cursor cursor = database.query("FavRingtone", columns, null, null, null, null, "time DESC");
        while (cursor.moveToNext()) {
            items.add(new Ringtone(
                    cursor.getString(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("title")),
                    cursor.getString(cursor.getColumnIndex("url")),
                    cursor.getString(cursor.getColumnIndex("thumb")),
                    cursor.getString(cursor.getColumnIndex("category"))));
        }
        cursor.close();
        return items;
    }
}

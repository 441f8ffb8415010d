/*
 * Opens favWallpapers.db at version 1 and keeps one writable handle in database for the object's
 * whole life, so no method opens or closes anything. Rows are keyed by wallpaper id, an insert
 * replaces a row with the same id, and reads come back as WallpaperItem lists.
 */
package app.favorites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import model.WallpaperItem;

// The wallpapers the user liked (favourites tab). One store under the names the callers use:
// insertWallpaper = addFavorite = insert, removeById = removeFavorite = remove.
public class FavoriteDatabase extends SQLiteOpenHelper {

    public SQLiteDatabase database;
    public String[] columns = {"id", "title", "url", "category", "time"};

    public FavoriteDatabase(Context context) {
        super(context, "favWallpapers.db", null, 1);
        // On first use this call runs onCreate, so the table exists before any other method runs;
        // it also puts disk work into the constructor, on the calling thread.
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // time is declared INTEGER, and SQLite's column affinity stores the digit strings passed
        // to insert as integers, so ordering by time is numeric.
        db.execSQL("create table FavWallpaper(id TEXT PRIMARY KEY, title TEXT, url TEXT, category TEXT, time INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertWallpaper(String id, String title, String url, String category, String time) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("url", url);
        values.put("category", category);
        values.put("time", time);
        // CONFLICT_REPLACE removes the old row with the same id and writes this one, so liking an
        // item twice refreshes its time and moves it to the top instead of failing.
        database.insertWithOnConflict("FavWallpaper", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void addFavorite(String id, String title, String url, String category, String time) {
        insertWallpaper(id, title, url, category, time);
    }

    public void insert(String id, String title, String url, String category, String time) {
        insertWallpaper(id, title, url, category, time);
    }

    /**
     * The result is boxed but never null here: true when a row with this id exists.
     */
    public Boolean isFavorite(String id) {
        Cursor cursor = database.query("FavWallpaper", columns, "id=?", new String[]{id}, null, null, null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    public void removeById(String id) {
        database.delete("FavWallpaper", "id=?", new String[]{id});
    }

    public void removeFavorite(String id) {
        removeById(id);
    }

    public void remove(String id) {
        removeById(id);
    }

    // Newest first.
    public ArrayList<WallpaperItem> getFavorites() {
        ArrayList<WallpaperItem> items = new ArrayList<>();
        // Rows with equal time values come back in whatever order SQLite returns them.
        Cursor cursor = database.query("FavWallpaper", columns, null, null, null, null, "time DESC");
        while (cursor.moveToNext()) {
            items.add(new WallpaperItem(
                    cursor.getString(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("title")),
                    cursor.getString(cursor.getColumnIndex("url")),
                    cursor.getString(cursor.getColumnIndex("category"))));
        }
        cursor.close();
        return items;
    }
}

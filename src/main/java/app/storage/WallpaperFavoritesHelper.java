/*
 * Keeps favorite wallpapers in the FavDBWall table of a local SQLite database opened for writing
 * in the constructor. insertWallpaper adds a row, and loadAll returns rows as WallpaperItem
 * objects with the newest time first. Both methods use the single handle held in the database
 * field.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import model.WallpaperItem;

public class WallpaperFavoritesHelper extends SQLiteOpenHelper {

    public SQLiteDatabase database;
    public String[] columns = { "id", "title", "url", "category", "time" };

    public WallpaperFavoritesHelper(Context context) {
        // Uses its own file name at version 5, separate from the ringtone database.
        super(context, "wallpapersD.db", null, 5);
        database = getWritableDatabase();
    }

    public void insertWallpaper(String id, String title, String url, String category, String time) {

        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("url",url);
        values.put("category", category);
        values.put("time", time);

        // Returns -1 instead of throwing when the row cannot be stored, e.g. an id already
        // present, leaving the existing row.
        database.insert("FavDBWall", null, values);
    }

    public ArrayList<WallpaperItem> loadAll() {

        ArrayList<WallpaperItem> items = new ArrayList<>();

        // time is TEXT, so DESC sorts by string order; stored times need a format whose text order
        // matches time order.
        Cursor cursor = database.query("FavDBWall",
                columns, "id", null, null, null, "time DESC");

        if(cursor != null && cursor.getCount() > 0){

            cursor.moveToFirst();

            for(int i=0; i<cursor.getCount(); i++){
                // Maps id, title, url and category in that order; time is not passed on.
                WallpaperItem item = new WallpaperItem(cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getString(cursor.getColumnIndex("url")),
                        cursor.getString(cursor.getColumnIndex("category")));
                items.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        else if (cursor != null) {
            cursor.close();
        }
        return items;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
        // id is the integer primary key, so each id occurs at most once; a creation error is
        // printed and not rethrown.
        db.execSQL("create table FavDBWall("+"id"+" integer PRIMARY KEY AUTOINCREMENT," +
                "title TEXT,"+
                "url TEXT,"+
                "category TEXT,"+
                "time TEXT"+");");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("aaa","upgrade");
        Log.e("aaa -oldVersion",oldVersion+"");
        Log.e("aaa -newVersion",newVersion+"");
    }
}

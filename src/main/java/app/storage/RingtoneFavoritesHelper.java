/*
 * Stores favorite ringtones in the FavDB table of a local SQLite database that is opened for
 * writing at construction. That one connection is shared by all the data methods. insertRingtone
 * adds rows, loadAll reads them back newest-first as Ringtone objects, isFavorite checks for an
 * id, and removeById deletes by id.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import model.Ringtone;

public class RingtoneFavoritesHelper extends SQLiteOpenHelper {


    /**
     * Writable handle opened once in the constructor; insertRingtone, loadAll, isFavorite and
     * removeById all use it directly.
     */
    public SQLiteDatabase database;
    public String[] columns = {"id", "title", "url", "thumb", "category", "time"};

    public RingtoneFavoritesHelper(Context context) {
        // SQLiteOpenHelper compares version 5 with the version stored in the file; a higher value
        // here makes it call onUpgrade on existing databases.
        super(context, "ringtoneD.db", null, 5);
        database = getWritableDatabase();
    }

    public void insertRingtone(String id, String title, String thumb, String url, String category, String time) {

        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("thumb", thumb);
        values.put("url", url);
        values.put("category", category);
        values.put("time", time);

        // SQLiteDatabase.insert returns -1 rather than throwing when a row conflicts, e.g. an id
        // already present as primary key, so the first row stays in place.
        database.insert("FavDB", null, values);
    }

    public ArrayList<Ringtone> loadAll() {

        ArrayList<Ringtone> items = new ArrayList<>();
        // time is a TEXT column, so DESC orders by string comparison; stored times need a format
        // whose text order matches chronological order.
        Cursor cursor = database.query("FavDB", columns, "id", null, null, null, "time DESC");
        // A null or empty cursor yields an empty list.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++) {
                // insertRingtone takes thumb before url, but Ringtone receives url before thumb;
                // time is used only for ordering and is not carried into the object.
                Ringtone item = new Ringtone(
                        cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getString(cursor.getColumnIndex("url")),
                        cursor.getString(cursor.getColumnIndex("thumb")),
                        cursor.getString(cursor.getColumnIndex("category")));
                items.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return items;
    }

    public Boolean isFavorite(String id) {
        Boolean isFavorite;
        // The id is bound as a parameter; one or more matching rows counts as a favorite.
        Cursor cursor = database.query("FavDB", columns, "id=?", new String[]{id}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            isFavorite = true;
        } else {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            isFavorite = false;
        }
        return isFavorite;
    }

    public void removeById(String id) {
        // Deletes every row whose id matches; nothing happens when none does.
        database.delete("FavDB", "id=?", new String[]{id});
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // The autoincrementing integer primary key allows at most one row per id. A creation
            // error is printed and not rethrown.
            db.execSQL("create table FavDB(" + "id" + " integer PRIMARY KEY AUTOINCREMENT,"
                    + "title TEXT,"
                    + "url TEXT,"
                    + "thumb TEXT,"
                    + "category TEXT,"
                    + "time TEXT);");
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs the two versions; the schema is left unchanged.
        Log.e("aaa", "upgrade");
        Log.e("aaa -oldVersion", oldVersion + "");
        Log.e("aaa -newVersion", newVersion + "");
    }


}

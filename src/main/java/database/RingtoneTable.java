/*
 * Each instance opens its named database at version 1 and keeps one writable handle for its whole
 * life, and the table name the subclass chooses goes into every query. insert replaces a row with
 * the same id, exists and delete match by id, and rows maps every row into a Ringtone.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import model.Ringtone;

// A table of ringtones in a database of its own, one row per id, read newest first: the play
// history and the favourites.
public class RingtoneTable extends SQLiteOpenHelper {

    public SQLiteDatabase database;
    public String[] columns = {"id", "title", "url", "thumb", "category", "time"};
    /**
     * Must be set before getWritableDatabase in the constructor, because onCreate runs inside that
     * call on first open and uses it to name the table.
     */
    private final String table;

    public RingtoneTable(Context context, String name, String table) {
        super(context, name, null, 1);
        this.table = table;
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table name is joined into the SQL text, so it must be a plain identifier; subclasses
        // pass fixed names.
        db.execSQL("create table " + table + "(id TEXT PRIMARY KEY, title TEXT, url TEXT, thumb TEXT, category TEXT, time INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean exists(String id) {
        Cursor cursor = database.query(table, columns, "id=?", new String[]{id}, null, null, null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    public void delete(String id) {
        database.delete(table, "id=?", new String[]{id});
    }

    /**
     * Argument order puts thumb before url, unlike the column list and the Ringtone constructor,
     * so callers must pass thumb third.
     */
    public void insert(String id, String title, String thumb, String url, String category, String time) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("thumb", thumb);
        values.put("url", url);
        values.put("category", category);
        values.put("time", time);
        database.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // Newest first.
    protected ArrayList<Ringtone> rows() {
        ArrayList<Ringtone> items = new ArrayList<>();
        Cursor cursor = database.query(table, columns, null, null, null, null, "time DESC");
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

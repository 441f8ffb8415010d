package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import model.Ringtone;

// The ringtones played (history tab), one row per id, newest first.
// Also known to its callers as store.HistoryStore and database.HistoryManager (getHistory).
public class HistoryStore extends SQLiteOpenHelper {

    public SQLiteDatabase database;
    public String[] columns = {"id", "title", "url", "thumb", "category", "time"};

    public HistoryStore(Context context) {
        super(context, "ringtoneHistory.db", null, 1);
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table PlayHistory(id TEXT PRIMARY KEY, title TEXT, url TEXT, thumb TEXT, category TEXT, time INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean exists(String id) {
        Cursor cursor = database.query("PlayHistory", columns, "id=?", new String[]{id}, null, null, null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    public void delete(String id) {
        database.delete("PlayHistory", "id=?", new String[]{id});
    }

    public void insert(String id, String title, String thumb, String url, String category, String time) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("thumb", thumb);
        values.put("url", url);
        values.put("category", category);
        values.put("time", time);
        database.insertWithOnConflict("PlayHistory", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // Newest first.
    public ArrayList<Ringtone> getHistory() {
        ArrayList<Ringtone> items = new ArrayList<>();
        Cursor cursor = database.query("PlayHistory", columns, null, null, null, null, "time DESC");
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

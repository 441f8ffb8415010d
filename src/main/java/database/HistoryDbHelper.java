/*
 * Opens browser_history.db at version 1, and each caller creates its own helper. Rows get an
 * autoincrement _id, so the same page can be stored many times.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The browser's history: one HistoryTable row per finished page, written by the browser tabs and
 * read and deleted by the history screen.
 */
public class HistoryDbHelper extends SQLiteOpenHelper {

    public HistoryDbHelper(Context context) {
        super(context, "browser_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE HistoryTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, timeInMilliSeconds INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops HistoryTable with all its rows before recreating it empty.
        db.execSQL("DROP TABLE IF EXISTS HistoryTable");
        onCreate(db);
    }
}

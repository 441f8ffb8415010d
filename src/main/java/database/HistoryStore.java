package database;

import android.content.Context;

import java.util.ArrayList;

import model.Ringtone;

// The ringtones played (history tab), one row per id, newest first.
// Also known to its callers as store.HistoryStore and database.HistoryManager (getHistory).
public class HistoryStore extends RingtoneTable {

    public HistoryStore(Context context) {
        super(context, "ringtoneHistory.db", "PlayHistory");
    }

    public ArrayList<Ringtone> getHistory() {
        return rows();
    }
}

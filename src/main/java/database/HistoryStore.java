/*
 * Gives RingtoneTable its own ringtoneHistory.db file and PlayHistory table; replaying an id
 * overwrites its row through insert's replace.
 */
package database;

import android.content.Context;

import java.util.ArrayList;

import model.Ringtone;

// The ringtones played (history tab), one row per id, newest first.
public class HistoryStore extends RingtoneTable {

    public HistoryStore(Context context) {
        super(context, "ringtoneHistory.db", "PlayHistory");
    }

    public ArrayList<Ringtone> getHistory() {
        return rows();
    }
}

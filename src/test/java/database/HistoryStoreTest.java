/*
 * Checks HistoryStore as the played-ringtone lists use it. A replay is a delete followed by an
 * insert, so an id appears only once, and getHistory returns rows newest first, comparing the time
 * strings as numbers.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import model.Ringtone;

@RunWith(RobolectricTestRunner.class)
public class HistoryStoreTest {

    @Test
    public void replayingMovesARingtoneToTheTopOnce() {
        HistoryStore store = new HistoryStore(RuntimeEnvironment.getApplication());
        assertFalse(store.exists("7"));
        store.insert("7", "Seven", "t7", "u7", "Classic", "1000");
        store.insert("8", "Eight", "t8", "u8", "Classic", "2000");
        // What the lists do on a replay: delete, then insert with the new time.
        store.delete("7");
        store.insert("7", "Seven", "t7", "u7", "Classic", "3000");

        ArrayList<Ringtone> played = store.getHistory();
        assertEquals(2, played.size());
        assertEquals("7", played.get(0).getId());
        assertEquals("8", played.get(1).getId());
        assertTrue(store.exists("8"));
        // Times of different lengths still sort as numbers.
        store.insert("9", "Nine", "t9", "u9", "Love", "999");
        // Compared as text, "999" would sort above "3000". As a number it is the oldest of 999,
        // 2000 and 3000, so it comes last, at index 2.
        assertEquals("9", store.getHistory().get(2).getId());
    }
}

/*
 * Checks that FavoriteStore's several names for the same operations share one table.
 * insertRingtone, addFavorite and insert all add rows; isFavorite and exists both test an id;
 * removeFavorite and delete both remove one.
 */
package favorites;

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
public class FavoriteStoreTest {

    @Test
    public void keepsOneRowPerIdNewestFirstUnderEveryCallerName() {
        FavoriteStore store = new FavoriteStore(RuntimeEnvironment.getApplication());
        store.insertRingtone("1", "One", "t1", "u1", "Love", "100");
        store.addFavorite("2", "Two", "t2", "u2", "Funny", "200");
        // Inserting id 1 again must replace its row rather than add a third one, and its time of
        // 300 puts it ahead of id 2's 200.
        store.insert("1", "One again", "t1", "u1", "Love", "300");

        ArrayList<Ringtone> favourites = store.getFavorites();
        assertEquals(2, favourites.size());
        assertEquals("1", favourites.get(0).getId());
        assertEquals("One again", favourites.get(0).getTitle());
        assertEquals("u1", favourites.get(0).getUrl());
        assertEquals("t1", favourites.get(0).getThumb());
        assertEquals("Love", favourites.get(0).getCategory());
        assertEquals("2", favourites.get(1).getId());

        assertTrue(store.isFavorite("2"));
        store.removeFavorite("2");
        assertFalse(store.exists("2"));
        store.delete("1");
        assertTrue(store.getFavorites().isEmpty());
    }
}

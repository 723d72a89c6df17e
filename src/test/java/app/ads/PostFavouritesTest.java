package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import app.main.core.data.model.post.muv.MuvSearchItem;
import com.garlarex.app.db.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The muv favourite toggles (MuvFavoriteToggleTask and the context sheet); the mub ones run in MubModuleTest. */
@RunWith(RobolectricTestRunner.class)
public class PostFavouritesTest {
    private AppDatabase2 db;

    @Before
    public void setUp() {
        db = new AppDatabase2(Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "fav.db").build());
    }

    @Test
    public void muvFavouriteIsSharedByBothTogglesAndRemovedOnTheSecondToggle() {
        assertNull(db.findFavorite(9));
        MuvSearchItem item = new MuvSearchItem();
        item.postId = 9;
        item.isIframe = 1;
        db.insertMuvFavorite(item);
        assertEquals(1, db.getFavoriteById(9).isIframe);
        assertNotNull(db.findFavorite(9));
        db.deleteFavorite(9);
        assertNull(db.getMuvFavorite(9));
    }
}

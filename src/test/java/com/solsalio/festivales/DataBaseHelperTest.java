/*
 * Checks DataBaseHelper against a database seeded with two festivals and two artists: Arca is
 * linked to both festivals and Rockaboom to festival 2.
 */
package com.solsalio.festivales;

import static com.solsalio.festivales.Fixture.*;
import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DataBaseHelper's counts, deletes and searches, on the shipped schema. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {
    private DataBaseHelper helper;

    @Before
    public void setUp() throws Exception {
        startServer();
        SQLiteDatabase db = db();
        festival(db, 1, "Rock Fest", 0, 1, "40", Color.RED, Color.RED);
        festival(db, 2, "Sonar", 0, 2, "50", Color.RED, Color.RED);
        artist(db, 20, "Arca", 1, 2);
        artist(db, 21, "Rockaboom", 2);
        db.close();
        // The helper opens the seeded database only after the seeding connection has closed.
        helper = new DataBaseHelper(app());
        assertTrue(helper.openDataBase());
    }

    @After
    public void tearDown() {
        helper.close();
        server.stop();
    }

    @Test
    public void countsAndDeletesLinksOfOneFestival() {
        // Counts by id: id 2 exists once and id 9 not at all.
        assertEquals(1, helper.getNumDataTable("2", DataBaseHelper.festivalTable));
        assertEquals(0, helper.getNumDataTable("9", DataBaseHelper.festivalTable));
        assertEquals(1, helper.getNumDataTableArtist(20, 1, DataBaseHelper.festivalArtistsTable));
        // Deleting Arca's link to festival 1 keeps its link to festival 2, so the artist's
        // festival list drops from two to one.
        helper.deleteFestivalArtists(1, 20);
        assertEquals(0, helper.getNumDataTableArtist(20, 1, DataBaseHelper.festivalArtistsTable));
        assertEquals(1, helper.getNumDataTableArtist(20, 2, DataBaseHelper.festivalArtistsTable));
        assertEquals(1, helper.getListFestivalsbyArtistId(20).getCount());
    }

    @Test
    public void searchesMatchPartOfTheNameInAnyCase() {
        Cursor festivals = helper.searchFestivalsByText("ROCK");
        assertEquals(1, festivals.getCount());
        festivals.moveToFirst();
        assertEquals("Rock Fest", festivals.getString(festivals.getColumnIndex("name")));
        // Search is a case-insensitive substring match. ROCK finds Rock Fest but not Sonar, kab
        // finds Rockaboom, zz finds nothing, and an empty text matches both artists.
        assertEquals(1, helper.searchArtistByText("kab").getCount());
        assertEquals(0, helper.searchArtistByText("zz").getCount());
        assertEquals(2, helper.searchArtistByText("").getCount());
    }
}

/*
 * Drives the festival screens under Robolectric against a seeded database and the server the
 * fixture starts. The tests cover a festival's detail, its alerts switch, its news, the festivals
 * of a tapped artist and the header pinned while scrolling. setUp seeds Sonar with a price and
 * Primavera without one, each with two image colours, plus Zeta playing only Sonar and Arca
 * playing both. Each test edits rows directly before it opens a screen. Image checks wait for the
 * background downloads, then read pixels or look for cached files.
 */
package com.solsalio.festivales;

import static com.solsalio.festivales.Fixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.StaggeredGridView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The detail, its alerts, its news, an artist's festivals, the pinned header. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FichaFestivalActivityTest {
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        startServer();
        db = db();
        festival(db, 1, "Sonar", 0, 1, "50 €", Color.RED, Color.GREEN);
        festival(db, 2, "Primavera", 0, 2, null, Color.BLUE, Color.YELLOW);
        artist(db, 21, "Zeta", 1);
        artist(db, 20, "Arca", 1, 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void detailShowsFestivalPosterMarkerAndArtistsByName() throws Exception {
        FichaFestivalActivity detail = open(FichaFestivalActivity.class, "id", 1);
        assertEquals("Sonar", text(detail, R.id.title));
        assertEquals("España", text(detail, R.id.place));
        assertEquals("50 €", text(detail, R.id.price));
        assertEquals("12/07/2013 - 14/07/2013", text(detail, R.id.date));
        // The notice view stays hidden while the festival has linked artists.
        assertEquals(View.GONE, detail.findViewById(R.id.titleCartel).getVisibility());
        ListView artists = detail.findViewById(R.id.listArtistas);
        // Artists come sorted by name: Arca comes before Zeta although Zeta was inserted first.
        assertEquals("Arca", ((ArtistsData) artists.getAdapter().getItem(0)).getName());
        assertEquals("Zeta", ((ArtistsData) artists.getAdapter().getItem(1)).getName());

        ImageView poster = detail.findViewById(R.id.image);
        await(() -> poster.getDrawable() != null && ((BitmapDrawable) poster.getDrawable()).getBitmap() != null);
        // Green is Sonar's second colour, so the detail shows the large image, and the download is
        // also kept on disk.
        assertEquals(Color.GREEN, ((BitmapDrawable) poster.getDrawable()).getBitmap().getPixel(0, 0));
        assertTrue(cached("large", "f1").exists());

        // The map is centred on the festival, so its marker is drawn from the map's middle
        View map = detail.findViewById(R.id.mapview);
        Bitmap drawn = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(drawn));
        // The pixel 8 px right of and below the centre has the marker colour, while the one 8 px
        // up and left does not, so the marker lies down and right of the centre.
        assertEquals(Color.rgb(213, 0, 0), drawn.getPixel(map.getWidth() / 2 + 8, map.getHeight() / 2 + 8));
        assertNotEquals(Color.rgb(213, 0, 0), drawn.getPixel(map.getWidth() / 2 - 8, map.getHeight() / 2 - 8));
    }

    @Test
    public void detailWithoutArtistsPriceOrReadableDateShowsWhatItHas() throws Exception {
        // An unparsable start date leaves the date text empty without stopping the screen, and
        // Primavera's null price hides the price block.
        db.execSQL("UPDATE festivals SET startDate = 'pronto' WHERE id = 2");
        FichaFestivalActivity detail = open(FichaFestivalActivity.class, "id", 2);
        assertEquals("Primavera", text(detail, R.id.title));
        assertEquals(View.GONE, detail.findViewById(R.id.layoutPrice).getVisibility());
        assertEquals("", text(detail, R.id.date));
        // Arca plays here too; without links the notice shows
        db.execSQL("DELETE FROM festivalArtists WHERE festivalId = 2");
        // Reopened so that the screen reads the links again.
        detail = open(FichaFestivalActivity.class, "id", 2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.titleCartel).getVisibility());
    }

    @Test
    public void alertsSwitchOnAndOffAndAreKept() throws Exception {
        // A stored registration id is needed before the switch can reach the server.
        app().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).edit().putString("registerId", "device-1").commit();
        FichaFestivalActivity detail = open(FichaFestivalActivity.class, "id", 1);
        switchAlerts(detail);
        // Switched on: the button now offers to stop the alerts, turns red, and the row keeps
        // notificationStatus 1.
        assertAlerts(detail, R.string.txt_noalertas, Color.rgb(198, 40, 40), 1);

        // A fresh screen reads the status from the database, so it starts in the on state.
        FichaFestivalActivity reopened = open(FichaFestivalActivity.class, "id", 1);
        assertAlerts(reopened, R.string.txt_noalertas, Color.rgb(198, 40, 40), 1);
        switchAlerts(reopened);
        assertAlerts(reopened, R.string.txt_alertas, Color.rgb(46, 125, 50), 0);
    }

    @Test
    public void alertsStayOffWithoutRegisterIdOrAnswer() throws Exception {
        FichaFestivalActivity detail = open(FichaFestivalActivity.class, "id", 1);
        switchAlerts(detail);
        // With no registration id, the switch stays off.
        assertAlerts(detail, R.string.txt_alertas, Color.rgb(46, 125, 50), 0);

        app().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).edit().putString("registerId", "device-1").commit();
        // With the server gone, the request fails and the switch still stays off.
        server.stop();
        switchAlerts(detail);
        assertAlerts(detail, R.string.txt_alertas, Color.rgb(46, 125, 50), 0);
    }

    @Test
    public void newsOpenOldestFirstOrShowTheNotice() throws Exception {
        // The rows are inserted newest first, so the order on screen proves a sort by created
        // date.
        db.execSQL("INSERT INTO festivalNotifications (festivalId, notification, created) VALUES (1, 'Segunda', '2013-05-02'), (1, 'Primera', '2013-05-01')");
        FichaFestivalActivity detail = open(FichaFestivalActivity.class, "id", 1);
        detail.findViewById(R.id.btnNoticias).performClick();
        FestivalNewsActivity news = follow(detail, FestivalNewsActivity.class);
        ListView list = news.findViewById(R.id.listNews);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Primera", ((NewsData) list.getAdapter().getItem(0)).getNotification());
        assertEquals("2013-05-02", ((NewsData) list.getAdapter().getItem(1)).getCreated());
        assertEquals(View.GONE, news.findViewById(R.id.textoSinNoticias).getVisibility());

        // Primavera has no news, so only the notice shows.
        news = open(FestivalNewsActivity.class, "idFestival", 2);
        assertEquals(View.VISIBLE, news.findViewById(R.id.textoSinNoticias).getVisibility());
    }

    @Test
    public void artistTapOpensItsFestivalsWithTheirImages() throws Exception {
        FichaFestivalActivity detail = open(FichaFestivalActivity.class, "id", 1);
        ListView artists = detail.findViewById(R.id.listArtistas);
        // Position 0 is Arca after the sort by name, and Arca plays at both festivals.
        artists.performItemClick(null, 0, 0);
        // The intent is kept so the same artist screen can be rebuilt below.
        Intent tapped = shadowOf(detail).peekNextStartedActivity();
        FestivalsbyArtist byArtist = follow(detail, FestivalsbyArtist.class);
        assertEquals("Arca", text(byArtist, R.id.titleBar));
        assertBoxesShowTheirImages(byArtist);
        await(() -> cached("med", "f1").exists() && cached("large", "f1").exists()
                && cached("med", "f2").exists() && cached("large", "f2").exists());
        // Reopened with the images cached, each box still gets its own
        for (int i = 0; i < 8; i++) {
            assertBoxesShowTheirImages(Robolectric.buildActivity(FestivalsbyArtist.class, tapped).setup().get());
        }
    }

    @Test
    public void artistFestivalsKeepDrawableImagesAndDownloadsOverAPause() throws Exception {
        // Zeta plays only at Sonar, whose image is a drawable of the app
        db.execSQL("UPDATE festivals SET imagePath = 'icon.jpg' WHERE id = 1");
        Intent zeta = new Intent(app(), FestivalsbyArtist.class).putExtra("idArtist", 21).putExtra("nameArtist", "Zeta");
        View box = boxes(Robolectric.buildActivity(FestivalsbyArtist.class, zeta).setup().get().findViewById(R.id.listFestivals)).getChildAt(0);
        assertNotNull(((BitmapDrawable) ((ImageView) box.findViewById(R.id.image)).getDrawable()).getBitmap());

        // A download that the screen's pause meets still reaches its box
        CountDownLatch asked = new CountDownLatch(1), paused = new CountDownLatch(1);
        byte[] red = Files.readAllBytes(new File(images, "med/f1.png").toPath());
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            asked.countDown();
            try {
                paused.await();
            } catch (InterruptedException e) {
            }
            exchange.sendResponseHeaders(200, red.length);
            exchange.getResponseBody().write(red);
            exchange.close();
        });
        slow.start();
        // f1 is not a drawable, so the screen must fetch the medium image from the slow server.
        db.execSQL("UPDATE festivals SET imagePath = 'f1.jpg', imageMed = ? WHERE id = 1", new Object[] {"http://127.0.0.1:" + slow.getAddress().getPort() + "/f1.png"});
        ActivityController<FestivalsbyArtist> screen = Robolectric.buildActivity(FestivalsbyArtist.class, zeta).setup();
        // Pausing only after the request arrives puts the pause in the middle of the download.
        assertTrue(asked.await(5, TimeUnit.SECONDS));
        screen.pause();
        paused.countDown();
        screen.resume();
        View grid = screen.get().findViewById(R.id.listFestivals);
        // Red comes only from the slow answer, so this proves that the image fetched across the
        // pause reached the box.
        await(() -> pixel(boxes(grid).getChildAt(0)) == Color.RED);
        slow.stop(0);
    }

    private static void assertBoxesShowTheirImages(FestivalsbyArtist byArtist) throws InterruptedException {
        View grid = byArtist.findViewById(R.id.listFestivals);
        assertEquals(2, boxes(grid).getChildCount());
        for (int i = 0; i < 2; i++) {
            final int box = i;
            // Each box spans two columns of the grid.
            assertEquals(2, ((StaggeredGridView.LayoutParams) boxes(grid).getChildAt(box).getLayoutParams()).span);
            // Each default box shows its festival's medium image: Sonar's red, Primavera's blue
            await(() -> {
                View shown = boxes(grid).getChildAt(box);
                return pixel(shown) == ("Sonar".equals(((TextView) shown.findViewById(R.id.title)).getText().toString()) ? Color.RED : Color.BLUE);
            });
        }
    }

    @Test
    public void scrollingPastTheLineupPinsItsHeader() throws Exception {
        for (int i = 0; i < 15; i++) {
            // Fifteen more artists make the page tall enough to scroll past the lineup's header.
            artist(db, 100 + i, "Artista " + i, 1);
        }
        FichaFestivalActivity detail = open(FichaFestivalActivity.class, "id", 1);
        ScrollViewExt page = detail.findViewById(R.id.scrollPage);
        // In this layout, 475 pins the header and 474 unpins it again, so the switch happens
        // exactly between those two offsets.
        page.scrollTo(0, 475);
        assertEquals(475, page.getScrollY());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutTitleArtist2).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.layoutTitleArtist).getVisibility());
        page.scrollTo(0, 474);
        assertEquals(View.GONE, detail.findViewById(R.id.layoutTitleArtist2).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutTitleArtist).getVisibility());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the latest dialog is hidden, so the checks run after the switch's request has
     * ended.
     */
    private static void switchAlerts(FichaFestivalActivity detail) throws InterruptedException {
        detail.findViewById(R.id.btnAlertas).performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void assertAlerts(FichaFestivalActivity detail, int text, int color, int status) {
        Button alerts = detail.findViewById(R.id.btnAlertas);
        assertEquals(detail.getString(text), alerts.getText().toString());
        // Pixel (4,4) of the background bitmap tells the on and off drawables apart by colour.
        assertEquals(color, ((BitmapDrawable) alerts.getBackground()).getBitmap().getPixel(4, 4));
        // Reads the row through a fresh helper, so the status checked is the stored one and not
        // the screen's.
        Cursor row = new DataBaseHelper(app()).getListFestivalbyId(1);
        row.moveToFirst();
        assertEquals(status, row.getInt(row.getColumnIndex("notificationStatus")));
    }
}

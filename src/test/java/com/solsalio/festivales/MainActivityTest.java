/*
 * Drives MainActivity under Robolectric against a copied database and a local image server that
 * setUp fills for each test. The three festivals differ in highlighted flag, orderList and served
 * colours, so titles, spans, pixel colours and started intents tell which row a box or search
 * result holds. The tests check the grid's layout and its detail intent, the image downloads and
 * their cache files, and the search list with the intents it starts.
 */
package com.solsalio.festivales;

import static com.solsalio.festivales.Fixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.support.v4.widget.StaggeredGridView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The festival grid and the search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        // The server must start first, because each festival row stores image URLs built from this
        // test's server address, which is on a free port.
        startServer();
        SQLiteDatabase db = db();
        festival(db, 1, "Rock Fest", 0, 3, "40", Color.RED, Color.GREEN);
        festival(db, 2, "Sonar", 1, 1, "50", Color.BLUE, Color.YELLOW);
        festival(db, 3, "Low Festival", 0, 2, null, Color.CYAN, Color.MAGENTA);
        artist(db, 10, "Rockaboom", 1);
        artist(db, 11, "Kraftwerk", 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void gridListsFestivalsInOrderWithSpansAndOpensDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup boxes = boxes(main.findViewById(R.id.listFestivals));
        // Sonar (orderList 1, highlighted), Low Festival (orderList 2) and Rock Fest (orderList
        // 3), so the grid follows orderList, and of these three only the highlighted box spans 4.
        String[] names = {"Sonar", "Low Festival", "Rock Fest"};
        int[] spans = {4, 2, 2};
        for (int i = 0; i < 3; i++) {
            View box = boxes.getChildAt(i);
            assertEquals(names[i], ((TextView) box.findViewById(R.id.title)).getText().toString());
            assertEquals(spans[i], ((StaggeredGridView.LayoutParams) box.getLayoutParams()).span);
        }
        // The highlighted box fills the first row; the two others share the second
        assertEquals(boxes.getWidth(), boxes.getChildAt(0).getWidth());
        // With the grid's placement, two span-2 boxes share a row only when there are at least
        // four columns, so these checks catch a smaller column count.
        assertEquals(boxes.getChildAt(1).getTop(), boxes.getChildAt(2).getTop());
        assertTrue(boxes.getChildAt(2).getLeft() >= boxes.getChildAt(1).getRight());

        // Box 2 is Rock Fest, stored with id 1, so the detail intent must carry id 1.
        boxes.getChildAt(2).findViewById(R.id.layoutClick).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FichaFestivalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", 0));
    }

    @Test
    public void servedImagesReachTheirBoxesAndCache() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View grid = main.findViewById(R.id.listFestivals);
        // Sonar, the highlighted one, must show its large image (yellow) and Rock Fest its medium
        // one (red); await idles the main looper for up to about five seconds while the downloads
        // run.
        await(() -> pixel(boxes(grid).getChildAt(0)) == Color.YELLOW && pixel(boxes(grid).getChildAt(2)) == Color.RED);
        assertTrue(cached("med", "f1").exists());
        assertTrue(cached("large", "f2").exists());
    }

    @Test
    public void searchListsArtistsAndFestivalsAndOpensThem() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("result", 1)).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutSearch).getVisibility());
        TextView form = main.findViewById(R.id.formSearch);
        ListView list = main.findViewById(R.id.listSearch);
        // Both names start with "Ro" while the query is lower case, so the test expects matching
        // that ignores case; Low Festival, Sonar and Kraftwerk do not match.
        form.setText("ro");
        // artists' header, Rockaboom, festivals' header, Rock Fest
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Rockaboom", ((SearchData) list.getAdapter().getItem(1)).getName());
        assertEquals("Rock Fest", ((SearchData) list.getAdapter().getItem(3)).getName());
        // A second search screen, as the other screens' search buttons open, keeps its rows apart
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) second.findViewById(R.id.formSearch)).setText("kraft");
        // The first screen still has its four rows after the second one searched for kraft, so
        // results must not be shared between screens.
        assertEquals(4, list.getAdapter().getCount());

        // Position 1 is Rockaboom, id 10, and position 3 is Rock Fest, id 1; each click must start
        // the screen for that row.
        list.performItemClick(null, 1, 1);
        Intent artist = shadowOf(main).getNextStartedActivity();
        assertEquals(FestivalsbyArtist.class.getName(), artist.getComponent().getClassName());
        assertEquals(10, artist.getIntExtra("idArtist", 0));
        assertEquals("Rockaboom", artist.getStringExtra("nameArtist"));
        list.performItemClick(null, 3, 3);
        Intent festival = shadowOf(main).getNextStartedActivity();
        assertEquals(FichaFestivalActivity.class.getName(), festival.getComponent().getClassName());
        assertEquals(1, festival.getIntExtra("id", 0));

        form.setText("");
        // An empty query empties the list, headers included.
        assertEquals(0, list.getAdapter().getCount());
    }
}

package com.solsalio.festivales;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solsalio.festivales.server.FestivalsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: rows put in the copied database, the stub festivals server and its images. */
final class Fixture {
    static FestivalsServer server;
    static File images;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stub server on a free port of 127.0.0.1 and points the app's setting at it. */
    static void startServer() throws IOException {
        images = new File(app().getCacheDir(), "served");
        server = new FestivalsServer(0, images);
        server.start();
        System.setProperty(UtilHelper.SERVER_SETTING, server.url());
    }

    static SQLiteDatabase db() throws IOException {
        // Copied first: OPEN_READWRITE without CREATE_IF_NECESSARY fails on a missing file. A
        // second copy keeps an existing file and its rows.
        new DataBaseHelper(app()).createDataBase();
        return SQLiteDatabase.openDatabase(app().getDatabasePath("festivales").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /** A festival whose medium and large images the stub server serves in the given colours. */
    static void festival(SQLiteDatabase db, int id, String name, int highlighted, int order, String price, int med, int large) throws IOException {
        png(new File(images, "med/f" + id + ".png"), med);
        png(new File(images, "large/f" + id + ".png"), large);
        db.execSQL("INSERT INTO festivals (id, name, imagePath, imageMed, imageLarge, highlighted, notificationStatus, lat, long, price, country, orderList, startDate, endDate)"
                + " VALUES (?, ?, ?, ?, ?, ?, 0, '40.4168', '-3.7038', ?, 'España', ?, '2013-07-12', '2013-07-14')",
                new Object[] {id, name, "f" + id + ".jpg", server.url() + "/med/f" + id + ".png", server.url() + "/large/f" + id + ".png", highlighted, price, order});
    }

    static void artist(SQLiteDatabase db, int id, String name, int... festivalIds) {
        db.execSQL("INSERT INTO artists (id, name) VALUES (?, ?)", new Object[] {id, name});
        for (int festivalId : festivalIds) {
            db.execSQL("INSERT INTO festivalArtists (festivalId, artistId) VALUES (?, ?)", new Object[] {festivalId, id});
        }
    }

    static void png(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        // One colour over 8x8 pixels, so pixel(0, 0) of a box tells which file it shows.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the main looper until the condition holds; the app's own threads run meanwhile. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s. idle() delivers what the app's threads posted to
        // the main looper.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Opens the activity that the given one asked for, as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees a
        // later start. It gives null when none was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("opened " + next, next != null && expected.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static <T extends Activity> T open(Class<T> type, String key, int value) {
        return Robolectric.buildActivity(type, new Intent(app(), type).putExtra(key, value)).setup().get();
    }

    /** The boxes of a StaggeredGridView, in the adapter's order. */
    static ViewGroup boxes(View grid) {
        // StaggeredGridView holds all its boxes in its single child.
        return (ViewGroup) ((ViewGroup) grid).getChildAt(0);
    }

    /** The colour of a box's image, 0 while it has none. */
    static int pixel(View box) {
        ImageView image = box.findViewById(R.id.image);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap == null ? 0 : bitmap.getPixel(0, 0);
    }

    /**
     * The file the app caches a downloaded image in, e.g. cached("med", "f1") is f1.png in
     * getDir's private folder for med.
     */
    static File cached(String dir, String name) {
        return new File(app().getDir(dir, Context.MODE_PRIVATE), name + ".png");
    }
}

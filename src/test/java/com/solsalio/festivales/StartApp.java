package com.solsalio.festivales;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsalio.festivales.server.FestivalsServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: runs the app under Robolectric as Android would and does the host's part
 * only. It starts the stub festivals server on 127.0.0.1 (port FESTIVALES_PORT, default 8080,
 * serving the files of FESTIVALES_IMAGES, default res/drawable) and points the app's setting at
 * it, launches the manifest's launcher activity, follows the activity that it opens, prints the
 * festivals that screen lists and leaves a picture of it in target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        // FESTIVALES_PORT must parse as an int. The images folder is taken relative to the working
        // directory.
        FestivalsServer server = new FestivalsServer(Integer.parseInt(System.getenv().getOrDefault("FESTIVALES_PORT", "8080")),
                new File(System.getenv().getOrDefault("FESTIVALES_IMAGES", "res/drawable")));
        server.start();
        // Set before any activity starts, so the app reads this server.
        System.setProperty(UtilHelper.SERVER_SETTING, server.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity launcher = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // The launcher opens the listing screen itself. Robolectric only records that start,
            // so the screen is built here from the same intent.
            Activity screen = launch(shadowOf(launcher).getNextStartedActivity());
            // The screen's image downloads run on their own threads; their results come back on the main one
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(40);
            }
            System.out.println(launcher.getClass().getSimpleName() + " opened " + screen.getClass().getSimpleName() + ", which lists:");
            ViewGroup boxes = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.listFestivals)).getChildAt(0);
            for (int i = 0; i < boxes.getChildCount(); i++) {
                System.out.println("  " + ((TextView) boxes.getChildAt(i).findViewById(R.id.title)).getText());
            }
            View root = screen.getWindow().getDecorView();
            // setup() measured the decor view at the 360 by 640 dp screen of @Config.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            File out = new File("target/start.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Picture of the screen: " + out.getAbsolutePath());
        } finally {
            // Stopped even when a step fails, so the port is freed.
            server.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}

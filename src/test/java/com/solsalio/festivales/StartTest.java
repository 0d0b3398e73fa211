/*
 * Drives the app's start and its GCM handling under Robolectric, with Fixture's local server
 * started before each test and stopped after it. IntroActivity is checked for copying the
 * database, asking for GCM registration and passing on to the grid or, given an id, to that
 * festival's page. The GCM tests hand a registration answer and a message to GCMIntentService and
 * check the stored registration id, the alerts button and the posted notification.
 */
package com.solsalio.festivales;

import static com.solsalio.festivales.Fixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start, the push message and the push registration. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startCopiesDatabaseAsksGcmAndOpensGrid() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertTrue(app().getDatabasePath("festivales").exists());
        Intent register = shadowOf(intro).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
        assertEquals("YOUR_SENDER_ID", register.getStringExtra("sender"));
        assertTrue(intro.isFinishing());

        // The row is added after the intro has copied the database and before follow builds the
        // grid, so the grid must show exactly this one box.
        festival(db(), 1, "Sonar", 0, 1, "50", Color.RED, Color.BLUE);
        MainActivity main = follow(intro, MainActivity.class);
        assertEquals(1, boxes(main.findViewById(R.id.listFestivals)).getChildCount());
    }

    @Test
    public void startFromAlertOpensItsFestival() throws Exception {
        // No festival 7 exists; only the id carried into the detail intent is checked.
        IntroActivity intro = open(IntroActivity.class, "id", 7);
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(FichaFestivalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("id", 0));
    }

    @Test
    public void createDataBaseKeepsAnExistingFile() throws Exception {
        // db() already runs createDataBase, so this second call finds the copied file holding the
        // inserted row; a count of 1 shows the file was not copied over again.
        festival(db(), 1, "Sonar", 0, 1, "50", Color.RED, Color.BLUE);
        new DataBaseHelper(app()).createDataBase();
        assertEquals(1, new DataBaseHelper(app()).getListFestivals().getCount());
    }

    @Test
    public void registrationAnswerIsKeptAndSentByTheAlertsButton() throws Exception {
        festival(db(), 1, "Sonar", 0, 1, "50", Color.RED, Color.BLUE);
        app().sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .addCategory(app().getPackageName()).putExtra("registration_id", "device-1"));
        // Idling the main looper delivers the broadcast, and its receiver starts GCMIntentService
        // with a copy of the intent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent answer = shadowOf(app()).getNextStartedService();
        // Robolectric only records started services, so the test builds the service and hands it
        // the recorded intent; its registration_id goes to onRegistered, which must keep it under
        // registerId.
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class, answer).create().get();
        service.onHandleIntent(answer);
        assertEquals("device-1", app().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getString("registerId", null));

        FichaFestivalActivity detail = open(FichaFestivalActivity.class, "id", 1);
        Button alerts = detail.findViewById(R.id.btnAlertas);
        alerts.performClick();
        // The text may change only after the click's work finishes, so await keeps idling the main
        // looper until it reads txt_noalertas.
        await(() -> alerts.getText().toString().equals(detail.getString(R.string.txt_noalertas)));
    }

    @Test
    public void messagePostsNotificationThatOpensIntro() throws Exception {
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
        // festivalId arrives as the string 12 and must come out as the int 12 in the tap intent's
        // id; the notification is expected under id 1.
        service.onHandleIntent(message("12"));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Cartel nuevo", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Tres artistas más", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.icon, notification.icon);
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(IntroActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(12, tap.getIntExtra("id", 0));

        try {
            // A festivalId that is not numeric must make onHandleIntent throw
            // NumberFormatException rather than be skipped.
            service.onHandleIntent(message("doce"));
            fail("a festivalId that is not a number must throw");
        } catch (NumberFormatException expected) {
        }
    }

    /**
     * A GCM message as the service reads it: the title in titulo, the body in message and the
     * festival id as a string.
     */
    private static Intent message(String festivalId) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("titulo", "Cartel nuevo")
                .putExtra("message", "Tres artistas más").putExtra("festivalId", festivalId);
    }
}

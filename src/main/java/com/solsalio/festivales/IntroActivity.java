package com.solsalio.festivales;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;

/* 
	Start of the app: prepares the database, asks GCM for a registration and opens the first screen
*/
public class IntroActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On first run the database is copied from the assets
		DataBaseHelper dbHelper = new DataBaseHelper(getApplicationContext());
		// A failed copy is only logged; the app still goes on to the next screen.
		try {
			dbHelper.createDataBase();
		} catch (IOException e) {
			Log.e("IntroActivity", "Error creating the database", e);
		}
		// Closed at once, since this screen does no queries of its own.
		dbHelper.close();

		// GCMIntentService.onRegistered gets the answer
		GCMRegistrar.register(this, GCMIntentService.SENDER_ID);

		// A tapped alert carries the id of its festival
		Bundle extras = getIntent().getExtras();
		Intent intent;
		// The key check is needed because getInt would give 0 for a missing id.
		if (extras != null && extras.containsKey("id")) {
			intent = new Intent(this, FichaFestivalActivity.class);
			intent.putExtra("id", extras.getInt("id"));
		} else {
			intent = new Intent(this, MainActivity.class);
		}
		startActivity(intent);
		// Finished so that Back never returns to this screen.
		finish();
	}
}

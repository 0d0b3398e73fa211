/*
 * Builds the home grid from the festivals table each time the screen starts, and runs a live
 * search of artists and festivals in an overlay list. onStart reads every festival row into
 * FestivalsData and hands them to a four-column FestivalsAdapter. For an image name with no
 * matching drawable it starts a background download, which sets the bitmaps and refreshes the grid
 * on the UI thread. Each keystroke refills SearchAdapter. Tapping a found row closes the database
 * helper and opens the festival's detail or the artist's festivals.
 */
package com.solsalio.festivales;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.StaggeredGridView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

/* 
	Home screen: every festival in a StaggeredGridView, and the search of artists and festivals
*/
public class MainActivity extends Activity {
	// Declare variables
	private Context context;
	private DataBaseHelper dbHelper;
	private StaggeredGridView listFestivals;
	private AutoCompleteTextView formSearch;
	private RelativeLayout layoutSearch;
	private LinearLayout layoutListSearch;
	private ListView listSearch;
	private SearchAdapter searchAdapter;
	private AdView adView;
	private LinearLayout bannerLayout;
	private FestivalsAdapter adapter;
	private ArrayList<FestivalsData> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature throws if it is called after setContentView, so the custom title is
		// requested first and its layout is set only once the content is in place.
		this.requestWindowFeature(getWindow().FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.activity_main);
		this.getWindow().setFeatureInt(getWindow().FEATURE_CUSTOM_TITLE, R.layout.topbar_main);

		context = getApplicationContext();
		// The image downloads of FestivalsbyArtist keep their files in this context
		FestivalsbyArtist.context = context;

		// Top bar
		TextView titleBar = (TextView) findViewById(R.id.titleBar);
		titleBar.setTypeface(UtilHelper.fontFace("Headline", context));
		titleBar.setText("FESTIVALES");

		listFestivals = (StaggeredGridView) findViewById(R.id.listFestivals);
		dbHelper = new DataBaseHelper(context);

		// I put the ads on screen
		bannerLayout = (LinearLayout) findViewById(R.id.bannerLayout);
		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		bannerLayout.addView(adView);
		adView.loadAd(new AdRequest());

		// Buttons and search
		Button buttonBack = (Button) findViewById(R.id.buttonBack);
		Button buttonSearch = (Button) findViewById(R.id.buttonSearch);
		layoutSearch = (RelativeLayout) findViewById(R.id.layoutSearch);
		layoutListSearch = (LinearLayout) findViewById(R.id.layoutListSearch);
		listSearch = (ListView) findViewById(R.id.listSearch);
		formSearch = (AutoCompleteTextView) findViewById(R.id.formSearch);
		formSearch.setTypeface(UtilHelper.fontFace("Droid", context));
		searchAdapter = new SearchAdapter(this);
		listSearch.setAdapter(searchAdapter);

		buttonBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		// By default is hidden
		layoutSearch.setVisibility(View.GONE);

		buttonSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showSearch();
			}
		});

		// The other screens' search buttons open this one with "result" = 1
		Bundle bundle = getIntent().getExtras();
		// getInt returns 0 when the key is missing, so any start without a result of 1 keeps the
		// search hidden.
		if (bundle != null && bundle.getInt("result") == 1)
			showSearch();

		formSearch.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable s) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				search(s.toString());
			}
		});

		listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				SearchData item = (SearchData) searchAdapter.getItem(position);
				// The headers open nothing
				if (item.getTitle() != SearchAdapter.TYPE_LIST)
					return;
				Intent intent;
				Bundle bundle = new Bundle();
				if (item.isFestival()) {
					intent = new Intent(MainActivity.this, FichaFestivalActivity.class);
					bundle.putInt("id", item.getId());
				} else {
					intent = new Intent(MainActivity.this, FestivalsbyArtist.class);
					bundle.putInt("idArtist", item.getId());
					bundle.putString("nameArtist", item.getName());
				}
				intent.putExtras(bundle);
				// Closes the database helper before the next screen starts, and onPause will call
				// close() again afterwards.
				close();
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);

		// I get every festival
		data = new ArrayList<FestivalsData>();
		Cursor dbFestivals = dbHelper.getListFestivals();
		// The do-while reads a row before it moves, so it needs at least one row. An empty cursor
		// skips the loop entirely.
		if(dbFestivals.getCount()>0){
			dbFestivals.moveToFirst();
			do{
				FestivalsData festivalsData = new FestivalsData();
				String image = dbFestivals.getString(dbFestivals.getColumnIndex(DataBaseHelper.ColImagePath));
				// Drops the extension to get the resource name, e.g. f1.jpg becomes f1. The path
				// must contain a dot, since indexOf returns -1 otherwise and substring then
				// throws.
				image = image.substring(0, image.indexOf("."));
				int highlighted = dbFestivals.getInt(dbFestivals.getColumnIndex(DataBaseHelper.ColHighlighted));

				festivalsData.setId(dbFestivals.getInt(dbFestivals.getColumnIndex(DataBaseHelper.ColID)));
				festivalsData.setName(dbFestivals.getString(dbFestivals.getColumnIndex(DataBaseHelper.ColName)));
				festivalsData.setImagePath(image);
				festivalsData.setHighlighted(highlighted);
				// Only a highlighted value of exactly 1 marks the box as destacado. A value of 0,
				// 2 or any other number does not.
				festivalsData.setDestacado(highlighted == 1);
				data.add(festivalsData);

				// I verificate if exist on resources, else I load from the storage or the network
				if(getResources().getIdentifier("drawable/"+image, null, getPackageName())==0){
					preloadImage(festivalsData,
						dbFestivals.getString(dbFestivals.getColumnIndex(DataBaseHelper.ColImageMed)),
						dbFestivals.getString(dbFestivals.getColumnIndex(DataBaseHelper.ColImageLarge)),
						image);
				}
			} while (dbFestivals.moveToNext());
		}
		dbFestivals.close();

		adapter = new FestivalsAdapter(this, data);
		listFestivals.setColumnCount(4);
		listFestivals.setAdapter(adapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		close();
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	private void close(){
		if(dbHelper != null){
			dbHelper.close();
		}
	}

	private void showSearch() {
		layoutSearch.setVisibility(View.VISIBLE);
		layoutListSearch.setVisibility(View.VISIBLE);
		formSearch.requestFocus();
	}

	/* 
		I list the artists and the festivals whose names contain the text
	*/
	private void search(String text) {
		// Empties the list first so that each keystroke shows only the latest matches. An empty
		// text leaves the list empty.
		searchAdapter.clear();
		if (text.length() > 0) {
			// Both headers are added even when their query finds nothing, so a text with no match
			// shows two headers and no rows.
			searchAdapter.addTitleItem(searchRow(SearchAdapter.TYPE_TITLE_ARTIST, null, 0, false), SearchAdapter.TYPE_TITLE_ARTIST);
			addRows(dbHelper.searchArtistByText(text), false);
			searchAdapter.addTitleItem(searchRow(SearchAdapter.TYPE_TITLE_FESTIVAL, null, 0, true), SearchAdapter.TYPE_TITLE_FESTIVAL);
			addRows(dbHelper.searchFestivalsByText(text), true);
		}
		// Redraws the list after the clear, which matters when the text is empty and nothing is
		// added.
		searchAdapter.notifyDataSetChanged();
	}

	private void addRows(Cursor c, boolean festival) {
		// A fresh cursor sits before the first row, so moveToNext starts at that row and returns
		// false at once when nothing matches.
		while (c.moveToNext()) {
			searchAdapter.addItem(searchRow(SearchAdapter.TYPE_LIST, c.getString(c.getColumnIndex(DataBaseHelper.ColName)),
				c.getInt(c.getColumnIndex(DataBaseHelper.ColID)), festival));
		}
		c.close();
	}

	private static SearchData searchRow(int title, String name, int id, boolean festival) {
		// Header rows are built with a null name and id 0, so only the title type and the festival
		// flag tell them apart.
		SearchData row = new SearchData();
		row.setTitle(title);
		row.setName(name);
		row.setId(id);
		row.setFestival(festival);
		return row;
	}

	/* 
		I download the medium and large images, as FestivalsbyArtist does, then show them
	*/
	private void preloadImage(final FestivalsData festival, final String urlMed, final String urlLarge, final String filename) {
		new Thread() {
			public void run() {
				final Bitmap med = FestivalsbyArtist.downloadBitmap(urlMed, filename, "med");
				final Bitmap large = FestivalsbyArtist.downloadBitmap(urlLarge, filename, "large");
				// Bitmaps are set and the grid is refreshed on the UI thread. Posted from here,
				// this runs after onStart has returned, by which time the adapter field is set.
				runOnUiThread(new Runnable() {
					public void run() {
						if (med != null)
							festival.setImageBitmapMed(med);
						if (large != null)
							festival.setImageBitmap(large);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}
}

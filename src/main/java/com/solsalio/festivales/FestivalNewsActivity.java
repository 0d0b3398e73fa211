/*
 * Shows the news items stored for one festival in a list, with an ad banner and a custom top bar.
 * onCreate runs once: it reads the festival id from the launching intent, then builds the views,
 * the database helper and the adapter. onStart runs each time the activity becomes visible. It
 * asks DataBaseHelper.getNewsbyFestival for that festival's rows, ordered by creation time, and
 * refills the adapter from them. The back button finishes the activity with a slide, and the
 * search button opens MainActivity with a "result" extra of 1.
 */
package com.solsalio.festivales;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class FestivalNewsActivity extends Activity {
	private Context context;
	private DataBaseHelper dbHelper;
	private ListView listNews;
	private AdView adView;
	private LinearLayout bannerLayout;
	private NewsAdapter newsAdapter;
	private ArrayList<NewsData> newsData;
	private int idFestival;
	private TextView noNoticias;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and its layout set
		// after it, or the window cannot apply the custom title.
		this.requestWindowFeature(getWindow().FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.activity_festivalnews);
		this.getWindow().setFeatureInt(getWindow().FEATURE_CUSTOM_TITLE, R.layout.topbar_main);

		// I recover the id of the festival to show 
		Bundle bundle = getIntent().getExtras();
		// getInt returns 0 when the "idFestival" key is missing, so the news for festival id 0 are
		// queried. A launch with no extras at all leaves bundle null.
		idFestival = bundle.getInt("idFestival");
		context = getApplicationContext();

		// Top bar
		TextView titleBar = (TextView) findViewById(R.id.titleBar);
		titleBar.setTypeface(UtilHelper.fontFace("Headline", context));
		titleBar.setText("FESTIVALES");
		
		dbHelper = new DataBaseHelper(getApplicationContext());
		// newsAdapter holds the rows the list shows, and newsData keeps the same NewsData objects
		// alongside.
		newsAdapter = new NewsAdapter(this);
		newsData = new ArrayList<NewsData>();

		// I put the ads on screen
		bannerLayout = (LinearLayout) findViewById(R.id.bannerLayout);
		
		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		bannerLayout.addView(adView);
		adView.loadAd(new AdRequest());
		
		// Buttons and textes
		Button buttonBack = (Button) findViewById(R.id.buttonBack);
		Button buttonSearch = (Button) findViewById(R.id.buttonSearch);
		TextView ultimasNoticias = (TextView) findViewById(R.id.ultimasNoticias);
		noNoticias = (TextView) findViewById(R.id.textoSinNoticias);

		ultimasNoticias.setTypeface(UtilHelper.fontFace("Bebas", context));

		// Onclick functions
		buttonBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		buttonSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i = new Intent(FestivalNewsActivity.this, MainActivity.class);
				
				Bundle bundle = new Bundle();
				// MainActivity receives the extra "result" with value 1.
				bundle.putInt("result", 1);
				i.putExtras(bundle);

				startActivity(i);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		listNews = (ListView) findViewById(R.id.listNews);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Started here and stopped in onStop, so tracking covers exactly the visible span.
		EasyTracker.getInstance().activityStart(this);
		
		// I get the list of news for a festival
		Cursor dbNews = dbHelper.getNewsbyFestival(idFestival);

		// clean the list first
		newsAdapter.clear();

		// There is news, we add this to the list
		NewsData news;
		// The count check guards the do-while, which reads the current row before it advances. On
		// an empty cursor there is no first row to read. The clear just above keeps repeated
		// onStart calls from stacking duplicate items.
		if(dbNews.getCount()>0){
			dbNews.moveToFirst();
			do{
				news = new NewsData();
				// Columns are found by name, so the order of columns in SELECT * does not matter.
				news.setCreated(dbNews.getString(dbNews.getColumnIndex(DataBaseHelper.ColCreated)));
				news.setNotification(dbNews.getString(dbNews.getColumnIndex(DataBaseHelper.ColNotification)));
				newsAdapter.addItem(news);
				newsData.add(news);
			} while (dbNews.moveToNext());
		}
		// Close the cursor
		dbNews.close();

		// The list is empty, empty list
		if(newsAdapter.isEmpty())
			noNoticias.setVisibility(View.VISIBLE);

		// The adapter is attached only after it is filled, so the list binds the complete set of
		// rows.
		listNews.setAdapter(newsAdapter);
	 	listNews.setScrollingCacheEnabled(false);
	}
	
	@Override
	public void onStop() {
		// Pairs with activityStart in onStart.
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}

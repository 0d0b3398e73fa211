package com.solsalio.festivales;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.StaggeredGridView;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

/* 
	List of festivals where is an artist, shown in a StaggeredGridView
*/
public class FestivalsbyArtist extends Activity{
	// Declare variables
	static Context context;
	private DataBaseHelper dbHelper;
	public static StaggeredGridView listFestivals;
	private AutoCompleteTextView formSearch;
	private RelativeLayout layoutSearch;
	private AdView adView;
	private LinearLayout bannerLayout;
	private FestivalsAdapter adapter;
	private FestivalsData festivalsData;
	private ArrayList<FestivalsData> data;
	private int i;
	private String nameArtist;
	private int idArtist;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(getWindow().FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.activity_main);
		this.getWindow().setFeatureInt(getWindow().FEATURE_CUSTOM_TITLE, R.layout.topbar_main);

		// I recover the data from the main activity
		Bundle bundle = getIntent().getExtras();
		idArtist = bundle.getInt("idArtist");
		// A caller must send "idArtist" and "nameArtist"; without extras this throws.
		nameArtist = bundle.getString("nameArtist");
		context = getApplicationContext();

		// Top bar
		TextView titleBar = (TextView) findViewById(R.id.titleBar);
		titleBar.setTypeface(UtilHelper.fontFace("Headline", context));
		titleBar.setText(nameArtist);
		
		listFestivals = (StaggeredGridView) findViewById(R.id.listFestivals);
		dbHelper = new DataBaseHelper(getApplicationContext());

		// I put the ads on screen
		bannerLayout = (LinearLayout) findViewById(R.id.bannerLayout);
		
		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");

		bannerLayout.addView(adView);
		adView.loadAd(new AdRequest());

		// Buttons
		Button buttonBack = (Button) findViewById(R.id.buttonBack);
		Button buttonSearch = (Button) findViewById(R.id.buttonSearch);
		layoutSearch = (RelativeLayout) findViewById(R.id.layoutSearch);
		formSearch = (AutoCompleteTextView) findViewById(R.id.formSearch);
		formSearch.setTypeface(UtilHelper.fontFace("Droid", context));

		// Back button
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
				Intent i = new Intent(FestivalsbyArtist.this, MainActivity.class);
				
				Bundle bundle = new Bundle();
				bundle.putInt("result", 1);
				i.putExtras(bundle);

				// close the database connection
				close();
				startActivity(i);

				// Animation for change views
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

	}

	@Override
	 protected void onStart() {
	  super.onStart();
	  EasyTracker.getInstance().activityStart(this);
		
	 	// I get the festivals of the artist
		data = new ArrayList<FestivalsData>();
		Cursor dbFestivals = dbHelper.getListFestivalsbyArtistId(idArtist);
		
		// i starts at -1 so the first row gets position 0, matching its index in data for the
		// image task.
		i = -1;
		if(dbFestivals.getCount()>0){
			dbFestivals.moveToFirst();
			do{
				i++;
				String posicion = Integer.toString(i);
				festivalsData = new FestivalsData();
				data.add(festivalsData);
		        		
		        // I verificate if exist on resources, else I load from the storage
				String image = dbFestivals.getString(dbFestivals.getColumnIndex(DataBaseHelper.ColImagePath)); 
		        // Drops the extension before the drawable lookup; a name with no dot gives -1 and
		        // substring throws.
		        int index = image.indexOf(".");
		        image = image.substring(0, index);
		        if(getImageId(image)==0){
		  			String[] parametros = {
						dbFestivals.getString(dbFestivals.getColumnIndex(DataBaseHelper.ColImageMed)),
						dbFestivals.getString(dbFestivals.getColumnIndex(DataBaseHelper.ColImageLarge)),
						posicion,
						image
		        	};
		        		
			    	// The task carries the list position, so the downloaded bitmaps go into the
			    	// item added just above.
			    	new loadImage().execute(parametros);
		        }
		        
		        festivalsData.setId(dbFestivals.getInt(dbFestivals.getColumnIndex(DataBaseHelper.ColID)));
		        festivalsData.setName(dbFestivals.getString(dbFestivals.getColumnIndex(DataBaseHelper.ColName)));
		        festivalsData.setImagePath(image);
		        // Every festival here gets the default box, so all show at span 2, two per row.
		        festivalsData.setHighlighted(0);
		        festivalsData.setDestacado(false);

		    } while (dbFestivals.moveToNext());
		}
		dbFestivals.close();
		
	        // A new adapter is built every onStart since data is rebuilt from the cursor.
	        adapter = new FestivalsAdapter(this, data);

	    	listFestivals.setColumnCount(4);
	        listFestivals.setAdapter(adapter);
	}

	 @Override
	 protected void onPause() {
	      super.onPause();
	      // close the database connection
	      close();
	 }
	 
	 @Override
	 public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance().activityStop(this);
	 }  
	 
	/* 
		Close database
	*/
	private void close(){
		if(dbHelper != null){
	          dbHelper.close();
	    }
	}

	/* 
		Function to get image id from string 
	*/
	private int getImageId(String imagen) {
	  return getResources().getIdentifier("drawable/"+imagen, null, getPackageName());
	}

	/* 
		Function to load a image from network
		@input String (url of image)
		@output Bitmap (image loaded to show)
	*/
	static Bitmap downloadBitmap(String urlImage, String filename, String dir) {
		
	  	ContextWrapper cw = new ContextWrapper(context);

	    // path to /data/data/yourapp/app_data/imageDir
	    File directory = cw.getDir(dir, Context.MODE_PRIVATE);

	    // Create imageDir
	    File mypath = new File(directory, filename+".png");

	    // Image exists? return this
	    if (mypath.exists()) {
	    	return BitmapFactory.decodeFile(mypath.getAbsolutePath());
	    } else {
			// Open a Apache HttpClient
			Bitmap bitmap = null;
			// Each download has its own client and closes it below, so neither another download nor
			// a pause closes it under this thread.
			final AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
			final HttpGet getRequest = new HttpGet(urlImage);

			try {
				HttpResponse response = client.execute(getRequest);
				final int statusCode = response.getStatusLine().getStatusCode();

				if (statusCode != HttpStatus.SC_OK) {
					Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + urlImage);
					// A status other than 200 returns null and nothing is saved, so the next call
					// tries again.
					return null;
				}

				final HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream inputStream = null;
					try {
						inputStream = entity.getContent();
						bitmap = BitmapFactory.decodeStream(inputStream);
						saveToInternalStorage(bitmap, filename, dir);
					} finally {
						// decodeStream gives null on undecodable data, and saving that null bitmap
						// throws.
						inputStream.close();
						entity.consumeContent();
					}
				}
			} catch (Exception e) {
				// Could provide a more explicit error message for IOException or IllegalStateException
				getRequest.abort();
				Log.w("ImageDownloader", "Error while retrieving bitmap from " + urlImage);
				bitmap = null;
			} finally {
				client.close();
			}

			return bitmap;
		}

	}

	/* 
		I preload image
	*/
	private Boolean preloadImage(final String urlMed, final String urlLarge, final int position, final String filename) {
		// A new thread is started from the task's background thread, so the task ends before
		// downloads finish.
		Thread preload = new Thread() { 
			public void run() {
		        // I extract image path
				Bitmap imageBitmap = downloadBitmap(urlMed, filename, "med");

				// imageBitmap is this thread's own, so one festival's image never lands in another's
				// box.
				if(imageBitmap != null )
					data.get(position).setImageBitmapMed(imageBitmap);

				imageBitmap = downloadBitmap(urlLarge, filename, "large");

				if(imageBitmap != null )
					data.get(position).setImageBitmap(imageBitmap);
					
		        // The adapter may only be notified on the UI thread.
		        runOnUiThread (new Runnable(){
		            public void run() {
		            	adapter.notifyDataSetChanged();
		            }
		        });

			}
		};
			
		preload.start();
		return true;
	}

	/* 
		I save a file to the local storage
		@input Bitmap
		@ouput File
	*/
    private static void saveToInternalStorage(Bitmap bitmapImage, String filename, String dir){
        ContextWrapper cw = new ContextWrapper(context);

    	// path to /data/data/yourapp/app_data/imageDir
	    File directory = cw.getDir(dir, Context.MODE_PRIVATE);

	    // Create imageDir
	    File mypath = new File(directory, filename+".png");

	    FileOutputStream fos = null;
	    try {        

	        System.out.println("mypath = " + mypath);
	        fos = new FileOutputStream(mypath);

	        // Use the compress method on the BitMap object to write image to the OutputStream
	        bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
	        fos.close();
	    } catch (IOException e) {
	        e.printStackTrace();  
	    }
    }

	/* 
		I start the task to load image
	*/
	private class loadImage extends AsyncTask<String, Float, Boolean> {
		
		protected void onPreExecute() {
		}
		 
		protected Boolean doInBackground(String... parametros) {
			int position = Integer.parseInt(parametros[2]);
	    	return preloadImage(parametros[0], parametros [1], position, parametros[3]);
	 	}
		 
	        	
	 	protected void onPostExecute(Boolean Status) {
	        		
	  	}
	}

}

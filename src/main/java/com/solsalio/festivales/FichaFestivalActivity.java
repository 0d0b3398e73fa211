/*
 * Shows the detail screen for one festival, chosen by the int "id" extra of the launching intent.
 * onCreate binds the views, fonts, banner and buttons. Each onStart reads the festival row and its
 * artists through DataBaseHelper, fills the texts and list, starts loading the large image, and
 * centres the map on the festival with a marker overlay. The image is decoded from a PNG in a
 * private app directory if one exists; otherwise it is fetched over HTTP on a worker thread and
 * saved there. The alerts button sends the stored push registration id to UtilHelper.registerPush
 * and writes the outcome to the festival's notificationStatus column.
 */
package com.solsalio.festivales;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

/**
 * Implements ScrollViewListener so that scrollPage reports its offsets to onScrollChanged, which
 * swaps the two artist-title headers.
 */
public class FichaFestivalActivity extends MapActivity implements ScrollViewListener{
	
	private LinearLayout layoutDate, layoutPlace, layoutPrice, titleCartel;
	private RelativeLayout layoutTitleArtist, layoutTitleArtist2;
	private TextView title, place, date, price, titleArtist, txtArtistasConfirmados, txtArtistasConfirmados2, txtUbicacion;
	private ImageView image;
	private ListView listArtistas;
	private ArtistsAdapter artistsAdapter;
	private ArrayList<ArtistsData> artistsData;
	/**
	 * Static so that the static downloadBitmap and saveToInternalStorage can reach storage. It is
	 * set in onCreate, so those helpers only work after an instance of this activity has been
	 * created.
	 */
	private static Context context;
	private MapView myMapView;
	private MapController myMC;
	/**
	 * Read only by MyLocationOverlay. Unlike point, onStart builds it by casting raw degrees to
	 * int, so 40.7 becomes 40.
	 */
	private GeoPoint geoPoint; //geoPoint  is the current location
	private DataBaseHelper dbHelper;
	/**
	 * The festival id from the launching intent. It keys both cursor queries, the push
	 * registration parameters and the notificationStatus update.
	 */
	private int idFestival;
	private SharedPreferences preferences;;
	/**
	 * Shown by executePush while registerPush runs, and dismissed in its onPostExecute.
	 */
	private ProgressDialog dialog;
	
	private ScrollViewExt scrollPage;
	private Button btnAlertas, btnNoticias;
	
	/**
	 * The festival position in microdegrees, set by updateWithNewLocation. The map is centred on
	 * it, and iconOverlay projects it on every draw.
	 */
	private GeoPoint point;
	private AdView adView;
	private LinearLayout bannerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, and the title layout can only be
		// applied after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_fichafestival);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.topbar_main);
		
		// Uses the application context so that the static image helpers do not hold a reference to
		// this activity.
		context = getApplicationContext();
		//starts a new instance of DataBaseHelper
		dbHelper = new DataBaseHelper(getApplicationContext());
		// Created once here and cleared at the start of each onStart, so returning to the screen
		// rebuilds the artist list instead of appending to it.
		artistsAdapter = new ArtistsAdapter(this);
		//sets font to titleBar
		TextView titleBar = (TextView) findViewById(R.id.titleBar);
		titleBar.setTypeface(UtilHelper.fontFace("Headline",context));
		titleBar.setText("FESTIVALES");
		
		artistsData = new ArrayList<ArtistsData>();
		preferences = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
		
		 // Add the adView
		bannerLayout = (LinearLayout) findViewById(R.id.bannerLayout);
        adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        bannerLayout.addView(adView);
        adView.loadAd(new AdRequest());
		
		//retrieves the id of the festival selected
		Bundle extras = getIntent().getExtras();
		// Requires the intent to carry extras; Bundle.getInt returns 0 when "id" is absent.
		idFestival = extras.getInt("id");
		
		final Button buttonBack 	= (Button) findViewById(R.id.buttonBack);
		final Button buttonSearch 	= (Button) findViewById(R.id.buttonSearch);
		btnAlertas 		= (Button) findViewById(R.id.btnAlertas);
		btnNoticias		= (Button) findViewById(R.id.btnNoticias);
		
		btnAlertas.setTypeface(UtilHelper.fontFace("Maiden",context));
		btnNoticias.setTypeface(UtilHelper.fontFace("Maiden",context));
		
		title			= (TextView) findViewById(R.id.title);
		title.setTypeface(UtilHelper.fontFace("Bebas",context));
		place			= (TextView) findViewById(R.id.place);
		date			= (TextView) findViewById(R.id.date);
		price			= (TextView) findViewById(R.id.price);
		titleArtist		= (TextView) findViewById(R.id.titleArtist);
		titleArtist.setTypeface(UtilHelper.fontFace("Bebas",context));
		txtArtistasConfirmados		= (TextView) findViewById(R.id.txtArtistasConfirmados);
		txtArtistasConfirmados2		= (TextView) findViewById(R.id.txtArtistasConfirmados2);
		txtUbicacion		= (TextView) findViewById(R.id.txtUbicacion);
		image			= (ImageView) findViewById(R.id.image);
		layoutPrice		= (LinearLayout) findViewById(R.id.layoutPrice);
		layoutDate		= (LinearLayout) findViewById(R.id.layoutDate);
		layoutPlace		= (LinearLayout) findViewById(R.id.layoutPlace);
		titleCartel		= (LinearLayout) findViewById(R.id.titleCartel);
		layoutTitleArtist	= (RelativeLayout) findViewById(R.id.layoutTitleArtist);
		layoutTitleArtist2	= (RelativeLayout) findViewById(R.id.layoutTitleArtist2);
		listArtistas	= (ListView) findViewById(R.id.listArtistas);
		
		place.setTypeface(UtilHelper.fontFace("Colaborate",context));
		date.setTypeface(UtilHelper.fontFace("Colaborate",context));
		price.setTypeface(UtilHelper.fontFace("Colaborate",context));
		txtArtistasConfirmados.setTypeface(UtilHelper.fontFace("Bebas",context));
		txtArtistasConfirmados2.setTypeface(UtilHelper.fontFace("Bebas",context));
		txtUbicacion.setTypeface(UtilHelper.fontFace("Bebas",context));
		
		scrollPage = (ScrollViewExt) findViewById(R.id.scrollPage);
		scrollPage.setScrollViewListener(this);
		
		buttonBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		buttonSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(FichaFestivalActivity.this, MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("result", 1);
				i.putExtras(bundle);
				// Closes the database helper before switching screens; onPause does the same.
				close();
				startActivity(i);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		
		btnNoticias.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(FichaFestivalActivity.this, FestivalNewsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("idFestival", idFestival);
				intent.putExtras(bundle);

				close();
				startActivity(intent);
				overridePendingTransition( R.anim.push_left_in,R.anim.push_left_out );
			}
		});		
		
		btnAlertas.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//creates the params array to be able to execute the AsyncTask function
				String[] parametros = new String[2];

				// Holds the id stored by GCMIntentService.onRegistered, or null if registration
				// has not finished.
				parametros[0] = preferences.getString("registerId", null);
				parametros[1] = idFestival + "";
				
				//executes the async task
				new executePush().execute(parametros);
				
			}
		});			
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		
		EasyTracker.getInstance().activityStart(this);
		
		// Runs on every return to the screen, so the texts, map, image and list reflect the
		// current database contents.
		Cursor dbFestival	= dbHelper.getListFestivalbyId(idFestival);
		
		if(dbFestival.getCount()>0){
	        //sets title, place, price and date
			if (dbFestival.moveToFirst()) {
				String imageName 		= dbFestival.getString(dbFestival.getColumnIndex("imagePath"));
		        // The base file name is the part of imagePath before its first dot, so
		        // "cartel.jpg" becomes "cartel" and is cached as "cartel.png". A path without a
		        // dot makes indexOf return -1, and substring then throws.
		        int index				= imageName.indexOf(".");
		        
		        imageName = imageName.substring(0, index);
		        
				int notificationStatus 	= dbFestival.getInt(dbFestival.getColumnIndex("notificationStatus"));
				
				// A value of 1 means alerts are on, shown as the "no alerts" label and the second
				// background. Any other value keeps the layout's default button.
				if(notificationStatus==1){
					btnAlertas.setText(context.getResources().getString(R.string.txt_noalertas));
					btnAlertas.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_alertas2));
				}
				
				String[] parametros 	= new String[2];
	
				parametros[0] 			= dbFestival.getString(dbFestival.getColumnIndex("imageLarge"));
				parametros[1] 			= imageName;
				
				// Passes the imageLarge URL and the base name to the task that fetches the picture
				// without blocking onStart.
				new loadImage().execute(parametros);
	
				title.setText(dbFestival.getString(dbFestival.getColumnIndex("name")));
				place.setText(dbFestival.getString(dbFestival.getColumnIndex("country")));
				price.setText(dbFestival.getString(dbFestival.getColumnIndex("price")));
				
				try {
					// If either date fails to parse, the exception is printed and the date text
					// keeps its layout default.
					date.setText(UtilHelper.formatDate(dbFestival.getString(dbFestival.getColumnIndex("startDate")), dbFestival.getString(dbFestival.getColumnIndex("endDate"))));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				
				// price.setText has already run with the value; a null price additionally hides
				// the whole price row.
				if(dbFestival.getString(dbFestival.getColumnIndex("price"))==null){
					layoutPrice.setVisibility(View.GONE);
				}		
		        
				//sets the coordinates to the MapView
				double latitude = Double.parseDouble(dbFestival.getString(dbFestival.getColumnIndex("lat")));
				double longitude = Double.parseDouble(dbFestival.getString(dbFestival.getColumnIndex("long")));
		        myMapView = (MapView)findViewById(R.id.mapview);
		        myMapView.setSatellite(false);
		        geoPoint = new GeoPoint((int)latitude,(int)longitude);
		        myMC = myMapView.getController();
		        myMC.setZoom(8);
					        
		        // Must run before setCenter, because it is the call that assigns point.
		        updateWithNewLocation(latitude, longitude);
		        myMC.setCenter(point);

		        myMapView.setBuiltInZoomControls(false);
			    myMapView.displayZoomControls(false);
		        
			}
	        
		}
		// The cursor is closed even when no row matched, in which case the views keep their layout
		// defaults.
		dbFestival.close();
		
		Cursor dbArtists = dbHelper.getListArtistsbyId(idFestival);
		
		//every time the activity is called we clear the items from the adapter
		artistsAdapter.clear();		
		
		if(dbArtists.getCount()>0){
			// The count check guarantees moveToFirst succeeds, so the do/while body runs once per
			// row and never on an empty cursor.
			dbArtists.moveToFirst();
			do{
				ArtistsData art = new ArtistsData();
				art.setName(dbArtists.getString(dbArtists.getColumnIndex("name")));
				art.setId(dbArtists.getInt(dbArtists.getColumnIndex("id")));
				artistsAdapter.addItem(art);
				// The click handler reads these same objects by list position to get the artist id
				// and name.
				artistsData.add(art);
		    }while (dbArtists.moveToNext()); 			
			
			listArtistas.setAdapter(artistsAdapter);
			listArtistas.setScrollingCacheEnabled(false);
			UtilHelper.setListViewHeightBasedOnChildren(listArtistas);
			
			// Posted so the scroll to the top runs after the pending layout of the resized list;
			// without it the page can open scrolled down.
			scrollPage.post(new Runnable() {
				public void run() {
					scrollPage.scrollTo(0, 0);
                }
			});
			
		}
		dbArtists.close();
		
		// Shows the titleCartel block when the festival has no artists.
		if(artistsAdapter.isEmpty()){
			titleCartel.setVisibility(View.VISIBLE);
		}
		
		//sets the action to perform when you click in any artist of this festival
		listArtistas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	
				Intent intent = new Intent(FichaFestivalActivity.this, FestivalsbyArtist.class);
				Bundle bundle = new Bundle();
				bundle.putInt("idArtist", artistsData.get(position).getId());
				bundle.putString("nameArtist", artistsData.get(position).getName());
				intent.putExtras(bundle);
	
				close();
				startActivity(intent);
				overridePendingTransition( R.anim.push_left_in,R.anim.push_left_out );
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Releases the database helper whenever the screen leaves the foreground.
		close();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}	
	
	private void close() {
		if (dbHelper != null) 
			dbHelper.close();
	}
	
	//downloads the image, or reads it from internal storage when already saved
    static Bitmap downloadBitmap(String url, String fileName, String dir) {
    	
    	// Looks for dir/fileName.png in the app's private storage and decodes it if present, with
    	// no network access. Otherwise it issues a GET, returns null on any status other than 200,
    	// decodes the body, saves it as a PNG and returns it. Exceptions are logged, and null is
    	// returned.
    	Bitmap bitmap;
    	
    	ContextWrapper cw = new ContextWrapper(context);
    	File directory = cw.getDir(dir, Context.MODE_PRIVATE);
    	File mypath = new File(directory,fileName+".png");
    	
		if(mypath.exists()){			
			return BitmapFactory.decodeFile(mypath.getAbsolutePath());
		} else{
			
	        final AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
	        final HttpGet getRequest = new HttpGet(url);
	
	        try {
	            HttpResponse response = client.execute(getRequest);
	            final int statusCode = response.getStatusLine().getStatusCode();
	            // A non-200 status, for example 404, returns null, and the ImageView keeps
	            // whatever it showed before.
	            if (statusCode != HttpStatus.SC_OK) { 
	                Log.w("ImageDownloader", "Error " + statusCode + 
	                        " while retrieving bitmap from " + url); 
	                return null;
	            }
	            
	            final HttpEntity entity = response.getEntity();
	            if (entity != null) {
	                try {
	                    bitmap = BitmapFactory.decodeStream(entity.getContent());
	                    // Saving after decoding is what lets later calls with the same name take
	                    // the cached-file branch.
	                    saveToInternalStorage(bitmap, fileName, dir);
	                    client.close();
	                    return bitmap;
	                } finally {
	                    if (entity != null) {
	                        // Consuming the entity releases the connection whether decoding
	                        // succeeded or threw.
	                        entity.consumeContent();
	                        client.close();
	                    }
	                }
	            }
	        } catch (Exception e) {
				client.close();
	            // Could provide a more explicit error message for IOException or IllegalStateException
	            getRequest.abort();
	            Log.w("ImageDownloader", "Error while retrieving bitmap from " + url);
	        }
	        client.close();
		}
		
        return null;
    }

	//preloads the image in the imageview
	private Boolean preloadImage(final String url, final String fileName){

        // The download runs on its own thread. The bitmap is handed to the ImageView through
        // runOnUiThread because views can only be changed on the UI thread.
        Thread preload = new Thread() {
            public void run() {
            	
            	final Bitmap imageBitmap = downloadBitmap(url, fileName, "large");
            	
            	FichaFestivalActivity.this.runOnUiThread(new Runnable() {
                    public void run()                                               
                    {
                    	image.setImageBitmap(imageBitmap);
                    }
                });
            	
            }
        };

        preload.start();
		
		// Returns as soon as the thread has started, before the image is available.
		return true;
	}

	//saves the image to the internal storage of the device
	private static void saveToInternalStorage(Bitmap bitmapImage, String filename, String dir){
		// Writes to the same dir/filename.png path that downloadBitmap checks first. PNG is
		// lossless, so the quality argument of 80 has no effect.
		ContextWrapper cw = new ContextWrapper(context);
		File directory = cw.getDir(dir, Context.MODE_PRIVATE);
		File mypath = new File(directory,filename+".png");
		
		FileOutputStream fos = null;
		try {           
			System.out.println("mypath = " + mypath);
			
		    fos = new FileOutputStream(mypath);
		       // Use the compress method on the BitMap object to write image to the OutputStream
		    bitmapImage.compress(Bitmap.CompressFormat.PNG, 80, fos);
		    fos.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	}	
	
	
    //asynctask to load the pictures
    private class loadImage extends AsyncTask<String,Float,Boolean> {
    	
    	@Override
    	protected void onPreExecute() {
    	}

    	@Override 	
    	protected void onPostExecute(Boolean status) {
 
    	}
    	
		/**
		 * Only starts preloadImage's thread, so the task finishes at once; the bitmap arrives
		 * later from that thread, and the ignored false result does not mean failure.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			//downloads the image in the detail view of this festival
			preloadImage(params[0],params[1]);
			
			return false;
		}

    }
	
    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    @SuppressWarnings("unchecked")
	private void updateWithNewLocation(double latitude, double longitude) {
           
        List<Overlay> mapOverlays = myMapView.getOverlays();
        
        // Scales degrees to the integer microdegrees GeoPoint expects: latitude 41.3851 and
        // longitude 2.1734 give 41385100 and 2173400.
        point = new GeoPoint(
                (int) (latitude * 1E6),
                (int) (longitude * 1E6));

         //add icon overlay
        iconOverlay overlayitem = new iconOverlay();
         // Each call appends a new marker overlay, and onStart calls this every time the screen
         // becomes visible.
         mapOverlays.add(overlayitem);
        
    }
    
    //displays the icon on the MapView that identifies de point based on the coordinates
    protected class iconOverlay extends Overlay{
        /**
         * Projects point to screen pixels and draws the my_point icon with its top-left corner at
         * that pixel. The icon resource is decoded again on each draw.
         */
        @Override
        public boolean draw(Canvas canvas, MapView mapView, 
                boolean shadow, long when) {
            Paint   mPaint = new Paint();
            super.draw(canvas, mapView, shadow);                   

            // Converts lat/lng-Point to coordinates on the screen.
             Point myScreenCoords = new Point();
             mapView.getProjection().toPixels(point, myScreenCoords);
             mPaint.setStrokeWidth(1);
             mPaint.setARGB(255, 255, 255, 255);
             mPaint.setStyle(Paint.Style.STROKE);

            // Read in icon resource, this represents the location of the icon
             Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.my_point);
             
             canvas.drawBitmap(icon, myScreenCoords.x, myScreenCoords.y, mPaint);

            return true;
        }       
    }
    
    //current location in the MapView
    protected class MyLocationOverlay extends Overlay{
        @Override
        public boolean draw(Canvas canvas, MapView mapView, 
                boolean shadow, long when) {
            Paint   mPaint = new Paint();
            super.draw(canvas, mapView, shadow);                   

            // Converts lat/lng-Point to coordinates on the screen.
             Point myScreenCoords = new Point();
             // Draws like iconOverlay but uses geoPoint, and calls animateTo on every draw so the
             // map pans to that position.
             mapView.getProjection().toPixels(geoPoint, myScreenCoords);
             mPaint.setStrokeWidth(1);
             mPaint.setARGB(255, 255, 255, 255);
             mPaint.setStyle(Paint.Style.STROKE);

            // Read in icon resource, this represents the location of the icon
             Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.my_point);
             
             myMC.animateTo(geoPoint); //When the icon is positioned it should already be centered
             
             canvas.drawBitmap(icon, myScreenCoords.x, myScreenCoords.y, mPaint);

            return true;
        }       
    }	
	
	
    //function to listen any change in the scroll
	public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx,
			int oldy) {
		
		// The vertical offset picks the header: at y = 475 the second header replaces the first,
		// and at y = 474 or less the first is shown again.
		if(y>474){
			// Brought to the front so it draws over the scrolled content beneath it.
			layoutTitleArtist2.bringToFront();
			layoutTitleArtist2.setVisibility(View.VISIBLE);
			layoutTitleArtist.setVisibility(View.GONE);
			
		}
		else{
			layoutTitleArtist2.setVisibility(View.GONE);
			layoutTitleArtist.setVisibility(View.VISIBLE);
		}
		
	}
	
	//async task to register the device in the system to receive notifications
    private class executePush extends AsyncTask<String,Float,Boolean> {
    	
    	@Override
    	protected void onPreExecute() {
    		dialog = ProgressDialog.show(FichaFestivalActivity.this, null, "Cargando...");
    	}

    	@Override 	
    	protected Boolean doInBackground(String... arg0) {
    		Boolean b;
    		
			try {
				
				// The registration id (which can be null) and the festival id both travel as
				// strings.
				b = UtilHelper.registerPush(arg0[0], arg0[1]);
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// A missing package is treated as a failed registration, which leaves alerts
				// switched off.
				b = false;
			}  
			
    		return b;
    	}

    	@Override 	
    	protected void onPostExecute(Boolean status) {
    		// Both branches update the button and store 0 or 1 in notificationStatus for this
    		// festival only, which the next onStart reads back to choose the button style.
    		dialog.dismiss();
    		if(!status){
    			btnAlertas.setText(context.getResources().getString(R.string.txt_alertas));
				btnAlertas.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_alertas));		
				SQLiteDatabase db	= dbHelper.getWritableDatabase(); 
	        	ContentValues cv	= new ContentValues();
	        	cv.put("notificationStatus", 0);
	        	
	        	db.update("festivals", cv, "id="+idFestival, null);
    		}
    		else{
    			btnAlertas.setText(context.getResources().getString(R.string.txt_noalertas));
				btnAlertas.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_alertas2));	
				SQLiteDatabase db	= dbHelper.getWritableDatabase(); 
	        	ContentValues cv	= new ContentValues();
	        	cv.put("notificationStatus", 1);
	        	
	        	db.update("festivals", cv, "id="+idFestival, null);
    		}
    	}
    }
}

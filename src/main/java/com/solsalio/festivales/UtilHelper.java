package com.solsalio.festivales;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.http.AndroidHttpClient;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/* 
	Helpers shared by the screens: fonts, dates, list heights and the push alerts
*/
public class UtilHelper {

	/** The system property that holds the festivals server's address, e.g. http://host:port */
	static final String SERVER_SETTING = "festivales.server";

	/* 
		Function to load a font of assets/fonts by its name ("Bebas", "Headline", ...)
	*/
	public static Typeface fontFace(String name, Context context) {
		// Nothing is cached: every call reads the font file again.
		return Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
	}

	/* 
		Function to show the dates of a festival, stored as yyyy-MM-dd
		@output String (e.g. 12/07/2013 - 14/07/2013)
	*/
	public static String formatDate(String startDate, String endDate) throws ParseException {
		// New formatters on each call, since SimpleDateFormat is not thread-safe. An unreadable
		// date throws ParseException to the caller.
		SimpleDateFormat stored = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat shown = new SimpleDateFormat("dd/MM/yyyy");
		return shown.format(stored.parse(startDate)) + " - " + shown.format(stored.parse(endDate));
	}

	/* 
		Function to give a list inside a scroll view the height of all its rows
	*/
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int totalHeight = 0;
		// The adapter must be set. Each row is measured unconstrained, e.g. three 40 px rows with
		// 1 px dividers give 120 + 2 = 122.
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/* 
		Function to switch the alerts of a festival for this device on the festivals server
		@output Boolean (true when the alerts are now on)
	*/
	public static Boolean registerPush(String registerId, String idFestival) throws PackageManager.NameNotFoundException {
		// Without the property no request is made and the alerts stay off.
		String server = System.getProperty(SERVER_SETTING);
		if (registerId == null || server == null)
			return false;

		AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
		try {
			// Both values are URL-encoded. The call blocks until the server answers.
			HttpGet request = new HttpGet(server + "/push?registerId=" + URLEncoder.encode(registerId, "UTF-8")
					+ "&festivalId=" + URLEncoder.encode(idFestival, "UTF-8"));
			HttpResponse response = client.execute(request);
			// Only status 200 with body "1" means on; any other answer gives false, so "off" and
			// "failed" look the same to the caller.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
				return false;
			return "1".equals(EntityUtils.toString(response.getEntity()).trim());
		} catch (Exception e) {
			Log.w("registerPush", "No answer from " + server, e);
			return false;
		} finally {
			// The client is closed on every path, including the early returns.
			client.close();
		}
	}
}

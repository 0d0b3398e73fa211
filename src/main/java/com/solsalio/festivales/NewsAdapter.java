/*
 * Holds the news of a festival in memory and shows each item as a list_news row, with its created
 * text in the date field and its notification text as the title. addItem adds one item and
 * redraws. clear empties the list without redrawing.
 */
package com.solsalio.festivales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/* 
	Adapter that shows the news of a festival
*/
public class NewsAdapter extends BaseAdapter {
	private ArrayList<NewsData> mData = new ArrayList<NewsData>();
	private LayoutInflater mInflater;

	public NewsAdapter(Context c) {
		mInflater = LayoutInflater.from(c);
	}

	public void clear() {
		mData.clear();
	}

	public void addItem(final NewsData news) {
		mData.add(news);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a new row is inflated; a recycled row keeps its views and just gets new text.
			convertView = mInflater.inflate(R.layout.list_news, parent, false);
		}
		TextView date = (TextView) convertView.findViewById(R.id.date);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		date.setText(mData.get(position).getCreated());
		title.setText(mData.get(position).getNotification());
		return convertView;
	}
}

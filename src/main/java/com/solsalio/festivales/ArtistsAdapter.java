/*
 * Keeps an in-memory list of ArtistsData and turns each entry into a list_artists row that shows
 * the artist's name in the Bebas font. addItem appends and redraws at once. clear only empties the
 * list, so the redraw waits for the next addItem or an explicit notifyDataSetChanged.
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
	Adapter that shows the artists of a festival
*/
public class ArtistsAdapter extends BaseAdapter {
	private ArrayList<ArtistsData> mData = new ArrayList<ArtistsData>();
	private LayoutInflater mInflater;
	private Context mContext;

	public ArtistsAdapter(Context c) {
		mContext = c;
		mInflater = LayoutInflater.from(mContext);
	}

	public void clear() {
		mData.clear();
	}

	public void addItem(final ArtistsData art) {
		mData.add(art);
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
		// A recycled row keeps its inflated layout, and only its font and text are set again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_artists, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.titleArtist);
		name.setTypeface(UtilHelper.fontFace("Bebas", mContext));
		name.setText(mData.get(position).getName());
		return convertView;
	}
}

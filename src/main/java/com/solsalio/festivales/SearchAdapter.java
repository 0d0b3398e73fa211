/*
 * Supplies the rows of a search result list from an in-memory list of SearchData items. Each
 * item's integer title code picks one of three layouts: a row showing the item's name, an artist
 * header or a festival header. addItem and addTitleItem append an item and notify the attached
 * list so it redraws. getView inflates a new view on every call and applies the Bebas typeface.
 */
package com.solsalio.festivales;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeSet;

public class SearchAdapter extends BaseAdapter{
	/**
	 * Each SearchAdapter keeps its own list, so clear() on one empties only that one.
	 */
	ArrayList<SearchData> mData =new ArrayList<SearchData>();
	private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
	private static final int TYPE_MAX_COUNT = 1;
	static final int TYPE_LIST=0;
	static final int TYPE_TITLE_ARTIST=1;
	static final int TYPE_TITLE_FESTIVAL=2;
	private LayoutInflater mInflater;
	private Context mContext;
	static class ViewHolder
	{
		TextView title;
		TextView name;
		int position;
	}

	/**
	 * Keeps the context for inflating rows and loading the font in getView.
	 */
	public SearchAdapter(Context c)
	{
		mContext=c;
		mInflater= LayoutInflater.from(mContext);
	}
	public void clear()
	{
		mData.clear();
	}
	@Override
	public int getCount()
	{
		return mData.size();
	}
	@Override
	public Object getItem(int position)
	{
		return mData.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	/**
	 * Appends at the end and notifies the list so it redraws, so items show in insertion order.
	 */
	public void addItem(final SearchData art)
	{
		mData.add(art);
		notifyDataSetChanged();
	}
	/**
	 * Also stores the title code in mSeparatorsSet, and that TreeSet keeps each value only once.
	 */
	public void addTitleItem(final SearchData art,int title)
	{
		mData.add(art);
		mSeparatorsSet.add(title);
		notifyDataSetChanged();
	}

	/**
	 * Maps a code to a row kind: 0 gives a plain list row, 1 the artist header, and any other
	 * value (2, negative, 7) the festival header.
	 */
	@Override
	public int getItemViewType(int position) 
	{
		int type;
		if (position==0)
		{
			type= TYPE_LIST;
		}
		else if(position==1)
		{
			type=TYPE_TITLE_ARTIST;
		}
		else
		{
			type=TYPE_TITLE_FESTIVAL;
		}
		return type;
	}
	@Override
	public int getViewTypeCount() 
	{
		return TYPE_MAX_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The item's title code, not its list index, chooses the layout: an item with title 1 at
		// index 5 renders as an artist header.
		int type=getItemViewType(mData.get(position).getTitle());
		Log.e("pasa",""+type);
		// Views are never recycled; a new one is always inflated
		convertView=null;
		ViewHolder holder = new ViewHolder();
		if (convertView == null) 
		{
			switch (type)
			{
			case TYPE_LIST:
				convertView = mInflater.inflate(R.layout.list_artists,null);
				holder.name = (TextView)convertView.findViewById(R.id.titleArtist);
				holder.name.setTypeface(UtilHelper.fontFace("Bebas", mContext));
				holder.name.setText(mData.get(position).getName());
				break;
			// Header rows only get the typeface, and no text from mData is set on them.
			case TYPE_TITLE_ARTIST:
				convertView = mInflater.inflate(R.layout.list_title_artist,null);
				holder.title = (TextView)convertView.findViewById(R.id.titleListSearch);
				holder.title.setTypeface(UtilHelper.fontFace("Bebas", mContext));
				break;
			case TYPE_TITLE_FESTIVAL:
				convertView = mInflater.inflate(R.layout.list_title_festival,null);
				holder.title = (TextView)convertView.findViewById(R.id.titleListSearch);
				holder.title.setTypeface(UtilHelper.fontFace("Bebas", mContext));
				break;
			}

			convertView.setTag(holder);
		}
		return convertView;
	}
}

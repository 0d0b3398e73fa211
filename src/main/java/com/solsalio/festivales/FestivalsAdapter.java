/*
 * Supplies festival boxes to a StaggeredGridView from a list of FestivalsData that the caller
 * owns. Items whose highlighted value is 1 inflate a wider highlighted layout, and all others use
 * the default one. Declaring two view types lets the grid hand back only a recycled view of the
 * same type, so the span set when a view is first inflated stays valid. Each box shows a bundled
 * drawable named by the item's imagePath when one exists, and otherwise a bitmap held on the item.
 * Tapping a box opens FichaFestivalActivity for that festival's id.
 */
package com.solsalio.festivales;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.StaggeredGridView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/* 
	Adapter that shows the festival boxes in the StaggeredGridView.
*/

public class FestivalsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	StaggeredGridView mSGV;                   // StaggeredGridView
	/**
	 * Each adapter keeps its own list and context.
	 */
	private ArrayList<FestivalsData> festivalsData;
    private Context mContext;

    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_HIGHLIGHTED = 1;
    private static final int TYPE_MAX_COUNT = TYPE_HIGHLIGHTED + 1;

	public FestivalsAdapter( Context c, ArrayList<FestivalsData> results ){

		// The list is kept by reference, so items the caller changes later appear after
		// notifyDataSetChanged.
		festivalsData = results;
		mContext = c;
		mInflater = LayoutInflater.from(c);

	}

	@Override
	public int getCount() {
		return festivalsData.size();
	}

	@Override
	public Object getItem(int position) {
		return festivalsData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable across list changes.
		return position;
	}

	/** For implemment 2 kind of box */
    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Only exactly 1 counts as highlighted; any other value falls to the default type.
        return (festivalsData.get(position).getHighlighted()==1) ? (TYPE_HIGHLIGHTED) : (TYPE_DEFAULT);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// I determinate which type is
		final int type = getItemViewType(position);
		
		// I impport the xml
		if (convertView == null) {
			// Layout params are set only on fresh inflation. A recycled view keeps its span
			// because it always comes from the same view type.
			StaggeredGridView.LayoutParams lp;

			switch (type) {
		        case TYPE_HIGHLIGHTED:
		            convertView = mInflater.inflate(R.layout.box_festivals_highlighted, parent, false);
		            lp = new StaggeredGridView.LayoutParams(convertView.getLayoutParams());
		            // In a 4-column grid, as FestivalsbyArtist sets up, a highlighted box fills
		            // the whole row and a default box fills half.
		            lp.span = 4;
		            break;
		        case TYPE_DEFAULT:
		        default:
		            convertView = mInflater.inflate(R.layout.box_festivals_default, parent, false);
		            lp = new StaggeredGridView.LayoutParams(convertView.getLayoutParams());
		            lp.span = 2;
		            break;
    		}

    		convertView.setLayoutParams(lp);
		}

		TextView title=(TextView)convertView.findViewById(R.id.title);
		ImageView image=(ImageView)convertView.findViewById(R.id.image);
		RelativeLayout layoutClick=(RelativeLayout)convertView.findViewById(R.id.layoutClick);

		// I verificate if exist on resources, else I load from the storage
		if(getImageId(this, festivalsData.get(position).getImagePath())==0){

			// Is highlighted? 
			if(festivalsData.get(position).getDestacado()) {
				// The bitmap is whatever the item holds at bind time. A bitmap set later shows
				// only after notifyDataSetChanged rebinds the view.
				image.setImageBitmap(festivalsData.get(position).getImageBitmap());
			} else {
				image.setImageBitmap(festivalsData.get(position).getImageBitmapMed());
			}

		} else {
			image.setImageResource(getImageId(this, festivalsData.get(position).getImagePath()));
		}

		// The listener is replaced on every bind, so a recycled box opens the festival now at its
		// position.
		layoutClick.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent;
				intent = new Intent(mContext, FichaFestivalActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("id", festivalsData.get(position).getId());
				intent.putExtras(bundle);
				
				// The context given to the constructor must be an Activity, because the next line
				// casts it to call overridePendingTransition.
				mContext.startActivity(intent);
				((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}

		});

		// Set info
		title.setText(festivalsData.get(position).getName());

		// I load the font from resources
		title.setTypeface(UtilHelper.fontFace("Bebas",mContext));

		return convertView;
	}

	/* 
		Function to get image id from string 
	*/
	private int getImageId(FestivalsAdapter festivalsAdapter, String imagen) {
	  // Looks up "drawable/<name>" in the app's own package and yields 0 when nothing matches.
	  return mContext.getResources().getIdentifier("drawable/"+imagen, null, mContext.getPackageName());
	}

}

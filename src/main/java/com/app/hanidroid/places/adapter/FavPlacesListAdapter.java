/*
 * Turns a list of Place objects into list rows that show the name, the formatted address and an
 * icon fetched through an ImageLoader. Rows are reused through a ViewHolder kept in each row's
 * tag, so each call to getView must reset every view it fills. The one loader made in the
 * constructor serves every row of this adapter.
 */
package com.app.hanidroid.places.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hanidroid.places.R;
import com.app.hanidroid.places.image.ImageLoader;
import com.app.hanidroid.places.model.Place;

import java.util.ArrayList;

public class FavPlacesListAdapter extends BaseAdapter {
	private Context context;
	private static ArrayList<Place> itemDetailsArrayList;
	private LayoutInflater l_Inflater;
	private ImageLoader imageLoader;
	private String folder = "";

	public FavPlacesListAdapter(Context context, ArrayList<Place> results) {
		this.context = context;
		itemDetailsArrayList = results;
		l_Inflater = LayoutInflater.from(context);
		// A single loader per adapter, shared by all rows.
		imageLoader = new ImageLoader(context);
		
	}

	public int getCount() {
		return itemDetailsArrayList.size();
	}

	public Place getItem(int position) {
		return itemDetailsArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A layout is inflated only when no reused row is given, and its view lookups are cached
		// in the holder.
		if (convertView == null) {
			convertView = l_Inflater
					.inflate(R.layout.list_item_fav_places, null);
			holder = new ViewHolder();
			holder.img_p_icon = (ImageView) convertView
					.findViewById(R.id.img_p_icon);
			holder.tv_p_name = (TextView) convertView
					.findViewById(R.id.tv_p_name);
			holder.tv_p_address = (TextView) convertView
					.findViewById(R.id.tv_p_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Name and address are set on every call, so a reused row never keeps text from its
		// earlier place.
		holder.tv_p_name.setText(itemDetailsArrayList.get(position).name);
		holder.tv_p_address.setText(itemDetailsArrayList.get(position).formatted_address);
	
		// An image is requested only when the place has an icon. Otherwise the image view is
		// cleared, so a reused row shows no icon of an earlier place, nor one still loading for it.
		if(itemDetailsArrayList.get(position).icon != null)
		{
			imageLoader.DisplayImage(itemDetailsArrayList.get(position).icon, holder.img_p_icon);
			
		} else {
			holder.img_p_icon.setTag(null);
			holder.img_p_icon.setImageDrawable(null);
		}
		return convertView;
	}

	/**
	 * Holds the icon, name and address views of one row for reuse.
	 */
	static class ViewHolder {
		ImageView img_p_icon;
		TextView tv_p_name;
		TextView tv_p_address;
	}
}

/*
 * Turns a list of Arround items into list rows that each show a name and, when the item asks for
 * it, an icon. Rows are reused through a ViewHolder kept in each row's tag.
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
import com.app.hanidroid.places.model.Arround;

import java.util.ArrayList;

public class ArroundListAdapter extends BaseAdapter {
	private Context context;
	private static ArrayList<Arround> itemDetailsArrayList;
	private LayoutInflater l_Inflater;

	public ArroundListAdapter(Context context, ArrayList<Arround> results) {
		this.context = context;
		itemDetailsArrayList = results;
		l_Inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return itemDetailsArrayList.size();
	}

	public Arround getItem(int position) {
		return itemDetailsArrayList.get(position);
	}

	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A layout is inflated only when there is no reused row, and the holder caches the view
		// lookups for later reuse.
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.list_item_arround, null);
			holder = new ViewHolder();
			holder.img_a_icon = (ImageView) convertView
					.findViewById(R.id.img_a_icon);
			holder.tv_a_name = (TextView) convertView
					.findViewById(R.id.tv_a_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_a_name.setText(itemDetailsArrayList.get(position).getName());
		// Visibility is set in both branches because a reused row may still carry the state of its
		// earlier item, and GONE also removes the icon's space.
		if(itemDetailsArrayList.get(position).isView_icon())
		{
			holder.img_a_icon.setVisibility(View.VISIBLE);
			holder.img_a_icon.setImageResource(itemDetailsArrayList.get(position).getIcon());
		}
		else
		{
			holder.img_a_icon.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Caches a row's icon and name views so getView skips findViewById on reuse.
	 */
	static class ViewHolder {
		ImageView img_a_icon;
		TextView tv_a_name;
		
	}
}

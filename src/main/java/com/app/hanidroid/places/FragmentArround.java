/*
 * Lists kinds of place that can be searched nearby, in two modes switched by two top buttons.
 * Simple mode shows the short place_type list with icons, and the other mode shows the
 * all_place_type list without icons. Tapping a row starts ActivityPlacesMap with that row's type
 * and display name. It also sends the row index so the map can pick a matching pin, or -1 in the
 * full-list mode. simple_mode, the two buttons and the places_type/places_name arrays are shared
 * state that getDataArround and toggleTopTabber keep in step.
 */
package com.app.hanidroid.places;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.app.hanidroid.places.adapter.ArroundListAdapter;
import com.app.hanidroid.places.controller.AlertDialogManager;
import com.app.hanidroid.places.controller.ConnectionDetector;
import com.app.hanidroid.places.controller.GPSTracker;
import com.app.hanidroid.places.controller.GooglePlaces;
import com.app.hanidroid.places.database.Tools;
import com.app.hanidroid.places.model.Arround;
import com.app.hanidroid.places.model.PlacesList;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentArround extends Fragment {
	
	public static String KEY_PLACE_NAME = "key_place_name";
	public static String KEY_PLACE_TYPE = "key_place_type";
	public static String KEY_VICINITY = "vicinity";

	/**
	 * Intent extra for the tapped row index, which ActivityPlacesMap uses to pick a pin icon; -1
	 * means the default pin.
	 */
	public static String KEY_POSITION = "key_pos";
	
	/**
	 * Background color given to whichever mode button is disabled, marking the current mode.
	 */
	public static String DISABLE_COLOR = "#FFFFFF";
	
	ConnectionDetector cd;
	Boolean isInternetPresent = false;

	PlacesList nearPlaces;
	GPSTracker gps;
	GooglePlaces googlePlaces;
	AlertDialogManager alert = new AlertDialogManager();
	ProgressDialog pDialog;

	// KEY Strings
	String[] places_name;
	/**
	 * Parallel arrays, where index i gives the type sent to the search and its display name. They
	 * are rebuilt on each mode change so they always match the list rows.
	 */
	String[] places_type;
	
	ArrayList<HashMap<String, String>> placesListItems = new ArrayList<HashMap<String, String>>();
	Button btnShowOnMap;
	
	ListView list_arround;
	
	Button bt_all, bt_simple;
	
	/**
	 * True shows the short list with icons; false shows the full list.
	 */
	boolean simple_mode = true;

	public FragmentArround() {
	}
	
	private ArrayList<Arround> arrounds = new ArrayList<Arround>();
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_arround, container,
				false);
		
		AdView mAdView = (AdView) rootView.findViewById(R.id.ad_view);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		mAdView.loadAd(adRequest);
		
		list_arround = (ListView) rootView.findViewById(R.id.list_arround);
		
		bt_simple = (Button) rootView.findViewById(R.id.bt_simple);
		bt_all = (Button) rootView.findViewById(R.id.bt_all);
		
		// Simple mode is active at first, so its button starts disabled.
		bt_simple.setBackgroundColor(Color.parseColor(DISABLE_COLOR));
		bt_simple.setEnabled(false);
		
		getDataArround();
		
		list_arround.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(getActivity().getApplicationContext(), ActivityPlacesMap.class);
				if (simple_mode) {
					// Row positions index the arrays of the current mode. Only simple mode sends
					// the position, since only that list has matching pin icons.
					i.putExtra(KEY_PLACE_TYPE, places_type[position]);
					i.putExtra(KEY_PLACE_NAME, places_name[position]);
					i.putExtra(KEY_POSITION, position);
					
				} else {
					i.putExtra(KEY_PLACE_TYPE, places_type[position]);
					i.putExtra(KEY_PLACE_NAME, places_name[position]);
					i.putExtra(KEY_POSITION, -1);
				}
				startActivity(i);
			}
		});
		
		bt_simple.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleTopTabber(bt_simple);
			}
		});
		
		bt_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleTopTabber(bt_all);
			}
		});
		
		return rootView;
	}
	
	/**
	 * Rebuilds the row models and sets a new adapter for the current mode. In simple mode, row i
	 * takes its icon from index i of place_icon_items, and the TypedArray is recycled afterwards.
	 * Rows in the full list get -1 for the icon and false for the last flag.
	 */
	public void getDataArround() {
		arrounds.clear();
		if (simple_mode) {
			places_type = getResources().getStringArray(R.array.place_type);
			places_name = Tools.getNameLocationFromType(places_type);
			TypedArray navMenuIcons = getResources().obtainTypedArray(
					R.array.place_icon_items);
			for (int i = 0; i < places_name.length; i++) {
				arrounds.add(new Arround(places_name[i], navMenuIcons
						.getResourceId(i, -1), true));
			}
			navMenuIcons.recycle();
		} else {
			places_type = getResources().getStringArray(R.array.all_place_type);
			places_name = Tools.getNameLocationFromType(places_type);
			for (int i = 0; i < places_name.length; i++) {
				arrounds.add(new Arround(places_name[i], -1, false));
			}
		}
		list_arround.setAdapter(new ArroundListAdapter(getActivity().getApplicationContext(), arrounds));
	}
	
	/**
	 * Only the enabled button can be tapped, and it stands for the mode not shown. The tapped
	 * button is disabled, the other is re-enabled with its clickable background, simple_mode is
	 * flipped, and the list is reloaded.
	 */
	public void toggleTopTabber(Button bt) {
		bt.setEnabled(false);
		bt.setBackgroundColor(Color.parseColor(DISABLE_COLOR));
		if (simple_mode) {
			bt_simple.setEnabled(true);
			bt_simple.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.layout_click));
			simple_mode = false;
		} else {
			bt_all.setEnabled(true);
			bt_all.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.layout_click));
			simple_mode = true;
		}
		getDataArround();
	}
}

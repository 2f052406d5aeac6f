/*
 * Lists the stored favourite places and opens the details screen for a tapped one. onResume
 * reloads the list from the database each time, and the click handler reads the same places field,
 * so a row's position and the list index stay in step. The extras use ActivityPlacesMap's keys,
 * which ActivityPlaceDetail reads back.
 */
package com.app.hanidroid.places;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.hanidroid.places.adapter.FavPlacesListAdapter;
import com.app.hanidroid.places.database.DatabaseHandler;
import com.app.hanidroid.places.model.Place;

import java.util.ArrayList;

/**
 * Lists the favourite places; a tap opens the place's details.
 */
public class FragmentFavPlaces extends Fragment {

	private ListView list_fav;
	private ArrayList<Place> places;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_fav_places, container, false);
		list_fav = (ListView) rootView.findViewById(R.id.list_fav);
		list_fav.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(getActivity(), ActivityPlaceDetail.class);
				// The position indexes the list set by the latest onResume, which is the list the
				// adapter shows.
				i.putExtra(ActivityPlacesMap.KEY_REFERENCE, places.get(position).reference);
				i.putExtra(ActivityPlacesMap.KEY_ID, places.get(position).id);
				startActivity(i);
			}
		});
		return rootView;
	}

	// Reloaded whenever the screen shows, so places added or removed in the details appear.
	@Override
	public void onResume() {
		super.onResume();
		places = new DatabaseHandler(getActivity()).getAllPlaces();
		list_fav.setAdapter(new FavPlacesListAdapter(getActivity(), places));
	}
}

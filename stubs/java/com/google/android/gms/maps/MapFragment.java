// Stand-in for the Google Maps Android API's MapFragment, which needs Google Play services to draw
// a map: its view lists the map's markers and lines, and a tap on a marker's row calls the map's
// marker click listener, as a tap on the marker would.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

public class MapFragment extends Fragment {
	private GoogleMap map;

	public GoogleMap getMap() {
		// Never null here; the Maps library returned null before onCreateView or without Google
		// Play services.
		if (map == null) {
			map = new GoogleMap(getActivity());
		}
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		list.setAdapter(getMap().shapes);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				getMap().click(parent.getItemAtPosition(position));
			}
		});
		return list;
	}
}

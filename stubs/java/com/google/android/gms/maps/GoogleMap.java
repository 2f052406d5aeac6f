// Stand-in for the Google Maps Android API's GoogleMap: keeps the markers and lines added to it,
// for MapFragment to list; map type, camera, traffic and gestures draw nothing here.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	final ArrayAdapter<Object> shapes;
	private final UiSettings uiSettings = new UiSettings();
	private OnMarkerClickListener markerClickListener;
	private boolean trafficEnabled;
	private int markerCount;

	GoogleMap(Context context) {
		// Each row shows a marker's title beside its icon, or a line's points.
		shapes = new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				Object shape = getItem(position);
				row.setCompoundDrawablesWithIntrinsicBounds(
						shape instanceof Marker ? ((Marker) shape).getIconResource() : 0, 0, 0, 0);
				return row;
			}
		};
	}

	void click(Object shape) {
		if (shape instanceof Marker && markerClickListener != null) {
			// The listener's return value is ignored; on false, the real map would also center on
			// the marker and open its info window.
			markerClickListener.onMarkerClick((Marker) shape);
		}
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker("m" + markerCount++, options);
		shapes.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline line = new Polyline(options);
		shapes.add(line);
		return line;
	}

	public void clear() {
		shapes.clear();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setMapType(int type) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public void animateCamera(CameraUpdate update) {
	}
}

// Stand-in for the Google Maps Android API's Polyline: a line on the stand-in map, listed by its
// points.
package com.google.android.gms.maps.model;

public class Polyline {
	private final PolylineOptions options;

	public Polyline(PolylineOptions options) {
		this.options = options;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("Route");
		for (LatLng point : options.points) {
			text.append(' ').append(point.latitude).append(',').append(point.longitude);
		}
		return text.toString();
	}
}

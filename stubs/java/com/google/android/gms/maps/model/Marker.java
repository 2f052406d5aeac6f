// Stand-in for the Google Maps Android API's Marker: a marker on the stand-in map, listed by title.
package com.google.android.gms.maps.model;

public class Marker {
	private final String id;
	private final MarkerOptions options;

	public Marker(String id, MarkerOptions options) {
		this.id = id;
		this.options = options;
	}

	public String getId() {
		return id;
	}

	public int getIconResource() {
		return options.icon != null ? options.icon.resourceId : 0;
	}

	@Override
	public String toString() {
		return options.title;
	}
}

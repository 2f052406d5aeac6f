/*
 * Finds a location when constructed and keeps it current through this listener's callbacks. The
 * constructor tries GPS, then the network, registering for updates on each enabled provider it
 * tries, and stops at the first one with a last known location. canGetLocation reports whether any
 * provider was enabled, and the coordinates read 0 while no location has been found.
 */
package com.app.hanidroid.places.controller;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * The user's location from the GPS provider, else the network provider: the last known one, kept
 * up to date while this tracker lives.
 */
public class GPSTracker implements LocationListener {

	/**
	 * One minute in milliseconds is the least time between updates; MIN_DISTANCE_UPDATES is the
	 * least movement, in metres.
	 */
	private static final long MIN_TIME_UPDATES = 1000 * 60;
	private static final float MIN_DISTANCE_UPDATES = 10;

	private boolean canGetLocation = false;
	private Location location;

	public GPSTracker(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER,
				LocationManager.NETWORK_PROVIDER }) {
			// For example, if GPS is enabled but has no last fix, it is registered, location stays
			// null, and the loop goes on to the network provider. If GPS has a fix, the network
			// provider is never registered.
			if (locationManager.isProviderEnabled(provider)) {
				canGetLocation = true;
				locationManager.requestLocationUpdates(provider, MIN_TIME_UPDATES,
						MIN_DISTANCE_UPDATES, this);
				location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					break;
				}
			}
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}

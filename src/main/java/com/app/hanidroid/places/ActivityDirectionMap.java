/*
 * Shows a driving route on a map. onCreate reads the destination name and a Directions request URL
 * from the intent, sets up the action bar, then hands the URL to GoogleDirection. The route
 * arrives later through the listener, which either alerts on a non-OK status or draws the
 * polyline, the destination marker and the camera move. The listener must be set before request()
 * so the answer has somewhere to go.
 */
package com.app.hanidroid.places;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.app.hanidroid.places.controller.AlertDialogManager;
import com.app.hanidroid.places.controller.GoogleDirection;
import com.app.hanidroid.places.theme.ActionBarColoring;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import org.w3c.dom.Document;

import java.util.ArrayList;

/**
 * Draws the route of the Directions url in the intent, ending at a marker titled dest_name.
 */
public class ActivityDirectionMap extends Activity {

	private GoogleMap googleMap;
	private AlertDialogManager alert = new AlertDialogManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_direction_map);

		// Final so that the listener, which runs after onCreate has returned, can title the marker
		// with it.
		final String dest_name = getIntent().getStringExtra("dest_name");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		new ActionBarColoring(this).setColor(getActionBar());
		getActionBar().setTitle(dest_name);

		googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.mapDirection))
				.getMap();
		// As on the nearby map: without a map the route has nothing to be drawn on.
		if (googleMap == null) {
			Toast.makeText(getApplicationContext(), "Sorry! unable to create maps",
					Toast.LENGTH_SHORT).show();
			return;
		}

		GoogleDirection gd = new GoogleDirection(this);
		gd.setOnDirectionResponseListener(new GoogleDirection.OnDirectionResponseListener() {

			public void onResponse(String status, Document doc, GoogleDirection gd) {
				// A failed download arrives here as an empty status, so it gets the same alert as
				// an error status the service reports.
				if (!status.equals("OK")) {
					alert.showAlertDialog(ActivityDirectionMap.this, "Failed",
							"Sorry, there is something error.", false);
					return;
				}
				// getDirection gives the start of every step and the end of the last one, so the
				// first point is the route's start and the last is its destination.
				ArrayList<LatLng> points = gd.getDirection(doc);
				googleMap.addPolyline(new PolylineOptions().addAll(points).width(8)
						.color(Color.BLUE));
				googleMap.addMarker(new MarkerOptions().position(points.get(points.size() - 1))
						.title(dest_name));
				// The camera centres on the start at zoom 13, so the rest of the route may lie
				// outside the view.
				CameraPosition cameraPosition = new CameraPosition.Builder()
						.target(points.get(0)).zoom(13).build();
				googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			}
		});
		gd.request(getIntent().getStringExtra("url"));
	}

	/**
	 * Home closes this screen with a slide-out transition.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			finish();
		}
		// Returns true for every item, so no item falls through to the default handling.
		return true;
	}
}

/*
 * Shows places of one type near the user's GPS position on a Google map, with a details footer for
 * the tapped marker. onCreate reads the place name, type and icon position from the launching
 * intent, gets the user's position, sets up the map and click listeners, and then starts
 * LoadPlaces. LoadPlaces searches around the user in the background, drops one marker per result
 * and records each marker id against the place reference in markerReferences. The marker and
 * footer click listeners use that map, the loaded nearPlaces and the last clicked marker to fill
 * the footer and open ActivityPlaceDetail.
 */
package com.app.hanidroid.places;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hanidroid.places.controller.AlertDialogManager;
import com.app.hanidroid.places.controller.GPSTracker;
import com.app.hanidroid.places.controller.GooglePlaces;
import com.app.hanidroid.places.database.GlobalVariable;
import com.app.hanidroid.places.model.PlacesList;
import com.app.hanidroid.places.theme.ActionBarColoring;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.maps.MapActivity;

import java.util.HashMap;

import org.json.JSONArray;

public class ActivityPlacesMap extends MapActivity implements LocationListener {

	/**
	 * Intent extra names read by ActivityPlaceDetail: the place reference of the tapped marker and
	 * its place id.
	 */
	public static String KEY_REFERENCE = "key_reference";
	public static String KEY_ID = "key_id";

	private GoogleMap googleMap;
	private MarkerOptions markerPlace;
	private Marker marker;
	private double userLat, userLong;
	private double markerLat, markerLong;
	private GPSTracker gps;
	private AlertDialogManager alert = new AlertDialogManager();
	private GooglePlaces googlePlaces;
	private PlacesList nearPlaces;
	private ProgressDialog pDialog;
	/**
	 * Maps each marker id from the map to the reference of the place it was drawn for; cleared
	 * before each load.
	 */
	private HashMap<String, String> markerReferences = new HashMap<String, String>();
	private TypedArray pinIcons;
    private GlobalVariable global;

	private RadioGroup radioGroupMapType;
	private RadioButton radioMapNormal, radioMapSat, radioMapTerrain;
	
	/**
	 * Index into the places_icons array used for marker pins; -1 selects the default pin.
	 */
	private int position = 0;
	
    JSONArray timbanganJSON;
    JSONArray posJSON = null;

	// Key Data
	String key_name = "";
	String key_type = "";
	
	private LinearLayout lyt_footer;
	private TextView textView_name, textView_address;
	/**
	 * Id of the place last shown in the footer, set by the marker click listener and passed on
	 * when the footer is tapped.
	 */
	private String id_place = "";



	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public double getMarkerLat() {
		return markerLat;
	}

	public void setMarkerLat(double markerLat) {
		this.markerLat = markerLat;
	}

	public double getMarkerLong() {
		return markerLong;
	}

	public void setMarkerLong(double markerLong) {
		this.markerLong = markerLong;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_map_places);

		// InterstitialAd
		final InterstitialAd mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
		// The interstitial is shown as soon as it finishes loading, over this screen.
		mInterstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();
				mInterstitialAd.show();
			}
		});
		
		global = (GlobalVariable) getApplication();

		getActionBar().setDisplayHomeAsUpEnabled(true);

		new ActionBarColoring(this).setColor(getActionBar());

		Intent i = getIntent();
		key_name = i.getStringExtra(FragmentArround.KEY_PLACE_NAME);
		key_type = i.getStringExtra(FragmentArround.KEY_PLACE_TYPE);
		// The fragment sends -1 in its all-types mode, and -1 is also the fallback when the extra
		// is missing, so the default pin is used.
		setPosition(i.getIntExtra(FragmentArround.KEY_POSITION, -1));

		getActionBar().setTitle(key_name);

		pinIcons = getResources().obtainTypedArray(R.array.places_icons);


		lyt_footer = (LinearLayout) findViewById(R.id.lyt_footer);
		// Stays hidden until a marker is tapped.
		lyt_footer.setVisibility(View.GONE);
		textView_name = (TextView) findViewById(R.id.textView_name);
		textView_address = (TextView) findViewById(R.id.textView_address);

		// **** Location Tracker **** //
		
		global.connectionChecker(getApplicationContext());

		// creating GPS Class object
		gps = new GPSTracker(this);

		// map and places are only set up when a location is available
		if (gps.canGetLocation()) {
			Log.d("Your Location", "latitude:" + gps.getLatitude()
					+ ", longitude: " + gps.getLongitude());

			userLat = gps.getLatitude();
			userLong = gps.getLongitude();
			// **** End Location Tracker **** //

			initilizeMap();
			// Without a map there is nothing to show the places on; the toast has told the user.
			if (googleMap == null) {
				return;
			}
			
			// Opens the detail screen for the marker tapped last, using its stored reference and
			// the id_place set when it was tapped.
			lyt_footer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getBaseContext(), ActivityPlaceDetail.class);
					String reference = markerReferences.get(marker.getId());
					// Passing place reference as intent extras
					intent.putExtra(KEY_REFERENCE, reference);
					intent.putExtra(KEY_ID, id_place);
					// Starting new activity
		            startActivity(intent);
				}
			});
			
			// Finds the place whose reference matches the tapped marker by scanning the loaded
			// results. If it has no formatted address, the footer shows its coordinates instead.
			// Returning true consumes the event, so the map does not run its default marker
			// behaviour on top of this.
			googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				
				@Override
				public boolean onMarkerClick(Marker clickedMarker) {
					lyt_footer.setVisibility(View.VISIBLE);
					marker = clickedMarker;
					int j = 0;
					while (j < nearPlaces.results.size()) {
						if (nearPlaces.results.get(j).reference.equals(markerReferences.get(clickedMarker.getId()))) {
							textView_name.setText(nearPlaces.results.get(j).name);
							id_place = nearPlaces.results.get(j).id;
							if (nearPlaces.results.get(j).formatted_address != null) {
								textView_address.setText(nearPlaces.results.get(j).formatted_address);
							} else {
								textView_address.setText(nearPlaces.results.get(j).geometry.location.lat
										+ ", " + nearPlaces.results.get(j).geometry.location.lng);
							}
						}
						++j;
					}
					return true;
				}
			});
			
			

			// The search runs after the map and listeners are in place, using the place type from
			// the intent.
			new LoadPlaces().execute(key_type);
		}
		
	}
	
	/**
	 * onPreExecute runs on the UI thread and sets the radius and the dialog, doInBackground runs
	 * the search off the UI thread, and onPostExecute draws the markers or shows an alert based on
	 * the returned status.
	 */
	class LoadPlaces extends AsyncTask<String, String, String> {

		String status_s = "eror bro";
		/**
		 * Radius in metres. 5000 is kept if the stored unit is neither KM nor Miles.
		 */
		double radius = 1000 * 5;
		
		@Override
		protected String doInBackground(String... args) {
			try {
				String types = args[0];
				// If this throws, status_s keeps its initial text, which matches no known status,
				// so onPostExecute shows the generic failure alert.
				nearPlaces = googlePlaces.searchPlaces(userLat, userLong,
						radius, types);
				status_s = nearPlaces.status;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d("Status :", status_s);

			// Only OK leads to drawing markers. Every other status dismisses the dialog and shows
			// its own alert.
			if (status_s.equals("OK")) {
				if (nearPlaces.results != null) {
					runOnUiThread(new Runnable() {
						public void run() {
							// Clears the previous markers before drawing new ones.
							// markerReferences was already emptied in onPreExecute.
							googleMap.clear();
							int i = 0;

							while (i < nearPlaces.results.size()) {
								setMarkerLat(nearPlaces.results.get(i).geometry.location.lat);
								setMarkerLong(nearPlaces.results.get(i).geometry.location.lng);

								markerPlace = new MarkerOptions()
										.position(
												new LatLng(getMarkerLat(),
														getMarkerLong()))
										.title(nearPlaces.results.get(i).name);

								// Every marker in one load gets the same pin. For example,
								// position 2 uses the resource at index 2 of places_icons, and -1
								// uses pin_place.
								int pos = getPosition();
								if (pos >= 0) {
									markerPlace.icon(BitmapDescriptorFactory
											.fromResource(pinIcons.getResourceId(pos, -1)));
								} else {
									markerPlace.icon(BitmapDescriptorFactory
											.fromResource(R.drawable.pin_place));
								}

								Marker m = googleMap.addMarker(markerPlace);
								// Links the new marker to its place so the click listeners can
								// find the result again.
								markerReferences.put(m.getId(),
										nearPlaces.results.get(i).reference);
								++i;
							}
							pDialog.dismiss();
						}
					});
				}
				// Recenters on the user's position at zoom 15, not on the markers.
				CameraPosition cameraPosition = new CameraPosition.Builder()
						.target(new LatLng(userLat, userLong)).zoom(15).build();

				googleMap.animateCamera(CameraUpdateFactory
						.newCameraPosition(cameraPosition));

			} else if (status_s.equals("ZERO_RESULTS")) {
				pDialog.dismiss();
				alert.showAlertDialog(ActivityPlacesMap.this, "Failed",
						"Sorry, places not found.", false);
			} else if (status_s.equals("UNKNOWN_ERROR")) {
				pDialog.dismiss();
				alert.showAlertDialog(ActivityPlacesMap.this, "Failed",
						"Sorry, unknown error.", false);
			} else if (status_s.equals("OVER_QUERY_LIMIT")) {
				pDialog.dismiss();
				alert.showAlertDialog(
						ActivityPlacesMap.this,
						"Failed",
						"Sorry query limit to google places is reached", false);
			} else if (status_s.equals("REQUEST_DENIED")) {
				pDialog.dismiss();
				alert.showAlertDialog(ActivityPlacesMap.this, "Failed",
						"Sorry, request denied.", false);
			} else if (status_s.equals("INVALID_REQUEST")) {
				pDialog.dismiss();
				alert.showAlertDialog(ActivityPlacesMap.this, "Failed",
						"Sorry, Invalid request", false);
			} else {
				pDialog.dismiss();
				alert.showAlertDialog(ActivityPlacesMap.this, "Failed",
						"Sorry, Something error.", false);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ActivityPlacesMap.this);
			// Clearing here keeps stale marker ids from a previous load out of the lookup.
			markerReferences.clear();
			pDialog.setMessage("Loading places...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();

			googlePlaces = new GooglePlaces(getApplicationContext());
			
			// The radius pref is a count of the chosen unit. For example, 5 gives 5000 m for KM,
			// or 5 × 1000 × 1.60934 ≈ 8046.7 m for Miles.
			String radiustext = getSharedPreferences("radiustext", MODE_PRIVATE)
					.getString("radiustext", "KM");
			if (radiustext.equals("KM")) {
				radius = global.getIntPref("i_ke_radius", 5) * 1000;
			} else if (radiustext.equals("Miles")) {
				radius = global.getIntPref("i_ke_radius", 5) * 1000 * 1.60934;
			}
			Log.d("radius", "" + radius);
		}
	}


	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	/**
	 * The home button plays the slide-out animation and closes this screen. True is returned for
	 * every item, so the selection counts as handled.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			finish();
			break;

		default:
			break;
		}

		return true;
	}

	/**
	 * Gets the map from the mapPlaces fragment only once. On failure it shows a toast and returns
	 * with googleMap still null, which onCreate checks before adding listeners. On success it sets
	 * styling and controls and moves the camera to the user's position at zoom 15.
	 */
	private void initilizeMap() {
		if (googleMap == null) {
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.mapPlaces)).getMap();

			// check if map is created successfully or not
			if (googleMap == null) {
				Toast.makeText(getApplicationContext(),
						"Sorry! unable to create maps", Toast.LENGTH_SHORT)
						.show();
				return;
			}
		}

		/**
		 * Map Styling
		 * */
		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		googleMap.setMyLocationEnabled(true);
		googleMap.getUiSettings().setZoomControlsEnabled(true);
		googleMap.getUiSettings().setMyLocationButtonEnabled(true);
		googleMap.getUiSettings().setCompassEnabled(true);
		googleMap.getUiSettings().setRotateGesturesEnabled(true);
		googleMap.getUiSettings().setZoomGesturesEnabled(true);

		if (googleMap.isTrafficEnabled()) {
			googleMap.setTrafficEnabled(false);
		} else {
			googleMap.setTrafficEnabled(false);
		}

		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(new LatLng(userLat, userLong)).zoom(15).build();

		googleMap.animateCamera(CameraUpdateFactory
				.newCameraPosition(cameraPosition));

	}
}

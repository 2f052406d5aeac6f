/*
 * Lets the user choose a start and a destination, asks a directions web service for a driving
 * route, and lists the route's total distance, duration and summary, and tapping that row opens a
 * map screen. onCreateView wires the views, ads and listeners. Choosing a suggestion in the
 * destination field calls fillRoute, which builds the request with getDirectionsUrl, keeps it in
 * url and sends it through GoogleDirection, whose response listener fills the list. The location
 * toggle sets startIsGpsLocation and the start text, which getDirectionsUrl reads when it builds
 * the origin. The row click handler later hands the same url to the map screen.
 */
package com.app.hanidroid.places;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.app.hanidroid.places.adapter.PlacesAutoCompleteAdapter;
import com.app.hanidroid.places.controller.AlertDialogManager;
import com.app.hanidroid.places.controller.GPSTracker;
import com.app.hanidroid.places.controller.GoogleDirection;
import com.app.hanidroid.places.controller.GooglePlaces;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

public class FragmentDirection extends Fragment {
	private ToggleButton buttonGetLoc;
	private AutoCompleteTextView txtStart, txtFinish;
	final AlphaAnimation buttonClick = new AlphaAnimation(5F, 0.1F);
	/**
	 * Last request URL built by fillRoute and later passed to the map screen, and empty until the
	 * first request.
	 */
	private String url = "";
	private ListView lv;
	private GPSTracker gps;
	/**
	 * True only while the toggle is on and a location was read, and tells getDirectionsUrl to send
	 * the start text without encoding.
	 */
	private boolean startIsGpsLocation = false;
	private String KEY_HEADER = "header";
	private String KEY_CONTENT = "content";

	private AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Backing rows of the route list, each a map keyed by KEY_HEADER and KEY_CONTENT, cleared on
	 * every fillRoute call.
	 */
	ArrayList<HashMap<String, String>> routeListItems = new ArrayList<HashMap<String, String>>();
	private GoogleDirection gd;
	private double userLat;
	private double userLng;
	private Document mDoc;
	private ProgressBar progressBar1;
	private AdView mAdView;
	protected static final int RESULT_CODE = 123;
	public static final String CLASS_CODE = "DirectionInput";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_direction,
				container, false);

		// Kept final so the listener can reach it, and it is shown as soon as it finishes loading,
		// so each new view loads and shows one.
		final InterstitialAd mInterstitialAd = new InterstitialAd(getActivity());

		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);

		mInterstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();
				mInterstitialAd.show();
			}
		});
		mAdView = (AdView) rootView.findViewById(R.id.ad_view);
		// The banner request marks the emulator as a test device.
		AdRequest bannerRequest = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();
		mAdView.loadAd(bannerRequest);
		buttonGetLoc = (ToggleButton) rootView.findViewById(R.id.buttonDirLoc);
		txtStart = (AutoCompleteTextView) rootView
				.findViewById(R.id.editTextDirStart);
		txtFinish = (AutoCompleteTextView) rootView
				.findViewById(R.id.editTextDirFinish);
		lv = (ListView) rootView.findViewById(R.id.listViewRouteResult);
		progressBar1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		progressBar1.setVisibility(View.GONE);
		// Each field gets its own suggestion adapter, so the two dropdowns keep separate results.
		final PlacesAutoCompleteAdapter autoCompleteAdapter = new PlacesAutoCompleteAdapter(
				getActivity(), android.R.layout.simple_dropdown_item_1line);

		txtStart.setAdapter(autoCompleteAdapter);
		txtFinish.setAdapter(new PlacesAutoCompleteAdapter(getActivity(),
				android.R.layout.simple_dropdown_item_1line));

		buttonGetLoc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A ToggleButton flips its checked state before the click listener runs, so this
				// is the state just chosen.
				boolean on = ((ToggleButton) v).isChecked();

				if (on) {
					v.setBackgroundResource(R.drawable.ic_action_location_found_green);

					gps = new GPSTracker(getActivity()
							.getApplicationContext());
					// When no location can be read, only the alert is shown and startIsGpsLocation
					// and the start field keep their earlier state.
					if (gps.canGetLocation()) {
						userLat = gps.getLatitude();
						userLng = gps.getLongitude();
						// Sent as "lat,lng" (for example 48.85,2.35). Because startIsGpsLocation
						// becomes true, getDirectionsUrl adds this to the URL as it is.
						String ll = userLat + "," + userLng;
						txtStart.setText(ll);
						Log.d("Your Location", "latitude:" + gps.getLatitude()
								+ ", longitude: " + gps.getLongitude());
						startIsGpsLocation = true;
						txtStart.setEnabled(false);
					} else {
						alert.showAlertDialog(getActivity(), "GPS Status",
								"Couldn't get location information. Please enable GPS",
								false);
					}

				} else {
					// Switching off makes the start field free text again, and clearing it keeps
					// the old coordinates from being sent as an encoded place name.
					v.setBackgroundResource(R.drawable.ic_action_location_found);
					txtStart.setEnabled(true);
					txtStart.setText("");// clear
					startIsGpsLocation = false;
				}
			}

		});

		// Route item handler
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Send this to map
				Intent data = new Intent(getActivity(), ActivityDirectionMap.class);
	            // The map screen receives a code naming this sender, the request URL and the
	            // destination text as typed.
	            data.putExtra("code", CLASS_CODE);
	            data.putExtra("url",url);
	            data.putExtra("dest_name", txtFinish.getText().toString());
	            // The result is set on the host activity before the map screen is started.
	            getActivity().setResult(RESULT_CODE,data);
	            startActivity(data);
			}
		});

		// A route is requested only when a destination suggestion is picked, not when either field
		// is typed into.
		txtFinish.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Toast.makeText(getActivity(), txtFinish.getText().toString(), Toast.LENGTH_SHORT).show();
				fillRoute();
			}
		});
		return rootView;
	}

	public void fillRoute() {
		// Old rows are dropped first, so the next response adds its row to an empty list.
		routeListItems.clear();
		hideKeyboard();
		// A field that holds only spaces still counts as filled here.
		if (!txtStart.getText().toString().isEmpty()
				&& !txtFinish.getText().toString().isEmpty()) {
			url = getDirectionsUrl(txtStart.getText().toString(), txtFinish
					.getText().toString());
			Log.d("url", url);

			// A new GoogleDirection and listener are made for every request.
			gd = new GoogleDirection(getActivity());

			gd.setOnDirectionResponseListener(new GoogleDirection.OnDirectionResponseListener() {

				// Handle Response from google direction service.
				public void onResponse(String status, Document doc,
						GoogleDirection gd) {
					// The status argument is not checked, and any exception while reading the
					// document or building the list ends in the failure alert instead.
					try {
						mDoc = doc;

						// fill list view with route information.
						// set Total Distance and Duration
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(KEY_HEADER,
								gd.getTotalDistanceText(mDoc) + ", "
										+ gd.getTotalDurationText(mDoc));
						// set route description via..
						map.put(KEY_CONTENT,
								"via " + gd.getSummary(mDoc));

						routeListItems.add(map);
						// A fresh adapter per response shows KEY_HEADER in txtRouteContent and
						// KEY_CONTENT in txtRouteVia.
						ListAdapter adapter = new SimpleAdapter(getActivity(),
								routeListItems, R.layout.list_item_route,
								new String[] { KEY_HEADER, KEY_CONTENT },
								new int[] { R.id.txtRouteContent,
										R.id.txtRouteVia });
						// set information to list view
						lv.setAdapter(adapter);
					} catch (Exception e) {
						// Show error in AlertDialog.
						alert.showAlertDialog(getActivity(), "Failed",
								"Sorry, there is something error.", false);
					}
				}

			});

			gd.setLogging(true);
			gd.request(url);

		} else {
			alert.showAlertDialog(getActivity(), "Form",
					"Please fill start and end point ", false);
		}

	}

	public void hideKeyboard() {
		// Hide the soft keyboard from the currently focused view, if any
		View view = getActivity().getCurrentFocus();
		// With nothing focused there is no window token, so there is no keyboard to hide.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Builds the request from the two texts. For example, a start of "Paris" and a destination of
	 * "Lyon" give the parameters "origin=Paris&destination=Lyon", while with GPS on the start goes
	 * in as typed, such as "origin=48.85,2.35", and the API key is read from resources.
	 */
	private String getDirectionsUrl(String origin, String dest) {
		String str_origin;
		// Origin of route
		if (startIsGpsLocation) {
			str_origin = "origin=" + origin;
		} else {
			// Each run of whitespace becomes a single space, then the name is encoded, so "Main  Street"
			// becomes "Main%20Street" and an "&", "#" or "+" in it stays part of the name.
			str_origin = "origin=" + Uri.encode(origin.replaceAll("\\s+", " "));
		}

		// Destination of route
		String str_dest = "destination="
				+ Uri.encode(dest.replaceAll("\\s+", " "));

		// Building the parameters to the web service
		String parameters = str_origin + "&" + str_dest + "&";

		// Output format
		String output = "xml";

		// Building the url to the web service
		return GooglePlaces.getApiUrl() + "directions/" + output
				+ "?" + parameters +"&sensor=false&units=metric&mode=driving&alternative=true" + "&key=" + getResources().getString(R.string.api_key);
	}
}

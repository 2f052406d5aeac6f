/*
 * Opens ActivityPlacesMap with a place type, display name and list position, and reads the results
 * from the MapFragment. That fragment's view is a ListView of the markers the activity adds. The
 * tests cover the marker list and its pin icons, the footer that opens a place's details, and how
 * the stored radius and unit change what is found. They also cover the alerts for an empty result
 * and for an unreachable server, and the case where no location provider is on. The field map
 * holds the last activity opened, so calls that use it must come after the open they refer to.
 */
package com.app.hanidroid.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hanidroid.places.stub.MapsServer;
import com.google.android.gms.maps.MapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class PlacesMapTest extends AppTest {

	private ActivityPlacesMap map;

	/**
	 * KEY_POSITION selects the pin. The value -1, which found passes, is what the full type list
	 * sends (see StartTest), and the pin_place assertion shows that it gives the generic pin.
	 */
	private ListView open(String type, int position) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityPlacesMap.class)
				.putExtra(FragmentArround.KEY_PLACE_TYPE, type)
				.putExtra(FragmentArround.KEY_PLACE_NAME, type)
				.putExtra(FragmentArround.KEY_POSITION, position);
		map = Robolectric.buildActivity(ActivityPlacesMap.class, i).setup().get();
		return (ListView) ((MapFragment) map.getFragmentManager().findFragmentById(R.id.mapPlaces))
				.getView();
	}

	private int found(String type) throws Exception {
		final ListView markers = open(type, -1);
		// The count is read only once rows have arrived, so found suits only types that have
		// results in range.
		waitFor(() -> markers.getCount() > 0);
		return markers.getCount();
	}

	/**
	 * The unit goes into the SharedPreferences file and key radiustext, and the radius goes under
	 * i_ke_radius in the default preferences. commit() writes synchronously, so both values are in
	 * place before the next open.
	 */
	private void storeRadius(String unit, int radius) {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("radiustext", Context.MODE_PRIVATE).edit()
				.putString("radiustext", unit).commit();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("i_ke_radius", radius).commit();
	}

	private int pin(ListView markers, int row) {
		TextView view = (TextView) markers.getAdapter().getView(row, null, markers);
		// Returns the resource id behind the row's left compound drawable, which is the icon the
		// marker was given.
		return shadowOf(view.getCompoundDrawables()[0]).getCreatedFromResId();
	}

	@Test
	public void marksNearbyPlacesAndOpensTheOneClicked() throws Exception {
		final ListView markers = open("restaurant", 6);
		waitFor(() -> markers.getCount() > 0);
		// Results keep the server's order, with the restaurant at 0.3 km first.
		assertEquals(Arrays.asList("Sederhana Restaurant", "Harbour Cafe"), Arrays.asList(
				markers.getItemAtPosition(0).toString(), markers.getItemAtPosition(1).toString()));
		assertEquals(R.drawable.pin_restaurant, pin(markers, 0));

		View footer = map.findViewById(R.id.lyt_footer);
		assertEquals(View.GONE, footer.getVisibility());
		// A null view is enough, because the click handler picks the marker by position alone.
		markers.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, footer.getVisibility());
		assertEquals("Sederhana Restaurant", ((TextView) map.findViewById(R.id.textView_name)).getText());
		// The address field shows the marker's coordinates as "lat, lng" rather than a street
		// address.
		assertEquals("-6.197302, 106.8166", ((TextView) map.findViewById(R.id.textView_address)).getText()
				.toString());
		footer.performClick();
		Intent detail = shadowOf(map).getNextStartedActivity();
		assertEquals(ActivityPlaceDetail.class.getName(), detail.getComponent().getClassName());
		// These are the extras PlaceDetailTest opens the detail screen with.
		assertEquals("ref_p1", detail.getStringExtra(ActivityPlacesMap.KEY_REFERENCE));
		assertEquals("p1", detail.getStringExtra(ActivityPlacesMap.KEY_ID));
	}

	@Test
	public void radiusFollowsTheStoredUnit() throws Exception {
		// restaurants at 0.3 and 2.2 km, ATMs at 0.8 and 1.5 km; the generic pin in All mode
		assertEquals(2, found("restaurant"));
		assertEquals(R.drawable.pin_place, pin((ListView) ((MapFragment) map.getFragmentManager()
				.findFragmentById(R.id.mapPlaces)).getView(), 0));
		storeRadius("KM", 1);
		// 1 km covers the ATM at 0.8 km but not the one at 1.5 km, giving 1.
		assertEquals(1, found("atm"));
		storeRadius("Miles", 1);
		// 1 mile is about 1609 m, which reaches both ATMs.
		assertEquals(2, found("atm"));
		storeRadius("Yards", 1);
		assertEquals(2, found("atm"));
	}

	@Test
	public void searchFailuresAreAlerted() throws Exception {
		open("hospital", 4);
		// An empty search result gives this alert rather than an error.
		waitFor(() -> alerts().size() == 1);
		assertEquals("Failed: Sorry, places not found.", alerts().get(0));
		// Pointing the base URL at port 1, where nothing is expected to listen, makes the request
		// fail outright, which is the path that gives the generic error.
		System.setProperty("maps.api.url", "http://127.0.0.1:1/maps/api/");
		try {
			open("atm", 0);
			waitFor(() -> alerts().size() == 2);
			assertEquals("Failed: Sorry, Something error.", alerts().get(1));
		} finally {
			// start() returns the existing base once a server is running, so this only restores
			// the URL and starts no second server.
			System.setProperty("maps.api.url", MapsServer.start());
		}
	}

	@Test
	public void withoutLocationNothingIsSearched() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// With both providers off there is no location to search from.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		open("restaurant", 6);
		// no search starts, so not even its progress dialog shows
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		// No marker exists to tap, so the footer stays hidden.
		assertEquals(View.GONE, map.findViewById(R.id.lyt_footer).getVisibility());
	}
}

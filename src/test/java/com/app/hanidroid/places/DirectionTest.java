/*
 * Exercises the Direction tab end to end: suggestions, the use-my-location button, the route list,
 * the route map and the alerts for bad input. openDirectionTab builds ActivityMain, selects tab 1
 * and runs the pending fragment transaction so the fields exist before each test. The tests wait
 * on the route list or the alerts through waitFor, because the requests finish on background
 * threads.
 */
package com.app.hanidroid.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DirectionTest extends AppTest {

	private ActivityMain main;
	private AutoCompleteTextView start, finish;

	@Before
	public void openDirectionTab() {
		main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		main.getActionBar().selectTab(main.getActionBar().getTabAt(1));
		// Selecting the tab only queues a replace; without running it, the fields would not be
		// found.
		main.getFragmentManager().executePendingTransactions();
		start = (AutoCompleteTextView) main.findViewById(R.id.editTextDirStart);
		finish = (AutoCompleteTextView) main.findViewById(R.id.editTextDirFinish);
	}

	/** Types the text, waits for the suggestions and picks the first. */
	private String pick(AutoCompleteTextView field, String typed) throws Exception {
		final ListAdapter suggestions = field.getAdapter();
		((Filterable) suggestions).getFilter().filter(typed);
		// Calling the filter directly makes the same request the field would make while typing.
		// Waiting on the count covers both the worker thread and publishResults.
		waitFor(() -> suggestions.getCount() > 0);
		field.setText(suggestions.getItem(0).toString());
		// The listener fires as a chosen suggestion would, which for the finish field starts the
		// route search.
		if (field.getOnItemClickListener() != null) {
			field.getOnItemClickListener().onItemClick(null, null, 0, 0);
		}
		return field.getText().toString();
	}

	@Test
	public void routeToAPickedPlaceIsListedAndDrawn() throws Exception {
		main.findViewById(R.id.buttonDirLoc).performClick();
		// The location button fills the start with the GPS fix as "lat,lng" and locks the field.
		assertEquals(LAT + "," + LNG, start.getText().toString());
		assertFalse(start.isEnabled());
		assertEquals("Harbour Cafe, Jl. Pelabuhan 3, Jakarta", pick(finish, "harb"));
		final ListView routes = (ListView) main.findViewById(R.id.listViewRouteResult);
		// One route is expected. Its row shows the total distance and duration, and the summary
		// after "via".
		waitFor(() -> routes.getCount() == 1);
		View row = routes.getAdapter().getView(0, null, routes);
		assertEquals("2.2 km, 3 mins", ((TextView) row.findViewById(R.id.txtRouteContent)).getText());
		assertEquals("via Jl. Pelabuhan 3, Jakarta", ((TextView) row.findViewById(R.id.txtRouteVia))
				.getText());

		routes.performItemClick(row, 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityDirectionMap map = Robolectric.buildActivity(ActivityDirectionMap.class, intent).setup()
				.get();
		// In these tests the map fragment's view is a ListView of what was drawn: first the route
		// polyline, then the destination marker.
		final ListView shapes = (ListView) ((MapFragment) map.getFragmentManager().findFragmentById(
				R.id.mapDirection)).getView();
		waitFor(() -> shapes.getCount() == 2);
		// Three points, as getDirection yields them: the starts of the two steps and the end of
		// the last step.
		assertEquals("Route -6.2,106.8166 -6.2,106.806649 -6.2,106.796699", shapes.getItemAtPosition(0)
				.toString());
		assertEquals("Harbour Cafe, Jl. Pelabuhan 3, Jakarta", shapes.getItemAtPosition(1).toString());
	}

	@Test
	public void typedNamesWithAnAmpersandReachTheService() throws Exception {
		start.setText("Old Town Museum");
		// The text is typed, not picked, so the request is built from the raw text, ampersand
		// included. The test passes only if one route still comes back.
		finish.setText("Airport Bar & Grill");
		finish.getOnItemClickListener().onItemClick(null, null, 0, 0);
		final ListView routes = (ListView) main.findViewById(R.id.listViewRouteResult);
		waitFor(() -> routes.getCount() == 1);
	}

	@Test
	public void startSuggestionsAndTheFormsFailures() throws Exception {
		finish.getOnItemClickListener().onItemClick(null, null, 0, 0);
		// Empty fields give the form alert at once, with no wait.
		assertEquals("Form: Please fill start and end point ", alerts().get(0));

		assertEquals("Old Town Museum, Jl. Kota Tua 5, Jakarta", pick(start, "museum"));
		finish.setText("Nowhere Street");
		finish.getOnItemClickListener().onItemClick(null, null, 0, 0);
		// An unknown destination makes the route search fail and raise the second alert.
		waitFor(() -> alerts().size() == 2);
		assertEquals("Failed: Sorry, there is something error.", alerts().get(1));

		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// Turning GPS off leaves no provider that startDevice enabled, so GPSTracker cannot find a
		// location and the start field stays editable.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		main.findViewById(R.id.buttonDirLoc).performClick();
		assertEquals("GPS Status: Couldn't get location information. Please enable GPS", alerts().get(2));
		assertTrue(start.isEnabled());
	}
}

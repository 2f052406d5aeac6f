/*
 * Drives the place detail screen through Robolectric. It opens the screen with an Intent carrying
 * a place reference and id, checks the fields it fills and toggles the favourite button. It then
 * follows the saved favourite into the main screen's third tab and back to the detail screen. A
 * separate test uses DatabaseHandler directly with Places built in memory, covering add, count,
 * lookup, search, delete and truncate. Within each test, later steps read the state that earlier
 * steps wrote (the stored favourite), so the steps must keep their order.
 */
package com.app.hanidroid.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hanidroid.places.database.DatabaseHandler;
import com.app.hanidroid.places.model.Place;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class PlaceDetailTest extends AppTest {

	/**
	 * setup() takes the activity through create, start and resume. The waitFor condition then
	 * accepts either the favourite button becoming visible or any alert, so one helper serves both
	 * a found place and a failed lookup.
	 */
	private ActivityPlaceDetail open(Intent intent) throws Exception {
		final ActivityPlaceDetail detail = Robolectric.buildActivity(ActivityPlaceDetail.class, intent)
				.setup().get();
		waitFor(() -> detail.findViewById(R.id.bt_fav).getVisibility() == View.VISIBLE
				|| !alerts().isEmpty());
		return detail;
	}

	/**
	 * Adapter rows are plain Views, so this overload searches the given view; the activity
	 * overload below searches its decor view.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(ActivityPlaceDetail detail, int id) {
		return text(detail.getWindow().getDecorView(), id);
	}

	@Test
	public void detailsAreShownAndKeptInFavourites() throws Exception {
		// These are the same two extras the map screen's footer sends (see PlacesMapTest), so the
		// screen is opened as the app itself would open it.
		ActivityPlaceDetail detail = open(new Intent(RuntimeEnvironment.getApplication(),
				ActivityPlaceDetail.class).putExtra(ActivityPlacesMap.KEY_REFERENCE, "ref_p4")
				.putExtra(ActivityPlacesMap.KEY_ID, "p4"));
		assertEquals("Harbour Cafe", text(detail, R.id.tv_d_name));
		assertEquals("Jl. Pelabuhan 3, Jakarta", text(detail, R.id.tv_d_address));
		assertEquals("+62 21 555 0104", text(detail, R.id.tv_d_phone));
		assertEquals("http://harbourcafe.example.com", text(detail, R.id.tv_d_website));
		Button fav = (Button) detail.findViewById(R.id.bt_fav);
		assertEquals("Add to favourites", fav.getText());
		// One click both stores the place and flips the label; the favourites count checked
		// further down shows that the store took effect.
		fav.performClick();
		assertEquals("Remove from favourites", fav.getText());

		// A fresh ActivityMain is built after the click, so its favourites tab is filled from the
		// database that already holds the place.
		ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class)
				.setup();
		ActivityMain main = controller.get();
		main.getActionBar().selectTab(main.getActionBar().getTabAt(2));
		// Tab changes commit fragment transactions asynchronously; running them now lets
		// findViewById see list_fav.
		main.getFragmentManager().executePendingTransactions();
		final ListView list = (ListView) main.findViewById(R.id.list_fav);
		assertEquals(1, list.getCount());
		// A null convertView makes the adapter inflate a new row, as the list would draw it.
		final View row = list.getAdapter().getView(0, null, list);
		assertEquals("Harbour Cafe", text(row, R.id.tv_p_name));
		assertEquals("Jl. Pelabuhan 3, Jakarta", text(row, R.id.tv_p_address));
		// The icon is polled with waitFor instead of asserted at once, since it need not be set
		// when getView returns.
		waitFor(() -> ((ImageView) row.findViewById(R.id.img_p_icon)).getDrawable() != null);

		list.performItemClick(row, 0, 0);
		// The row click starts the detail activity, and its Intent is reopened so the screen gets
		// exactly the extras the list sent.
		detail = open(shadowOf(main).getNextStartedActivity());
		assertEquals("Remove from favourites", ((Button) detail.findViewById(R.id.bt_fav)).getText());
		detail.findViewById(R.id.bt_fav).performClick();
		assertEquals("Add to favourites", ((Button) detail.findViewById(R.id.bt_fav)).getText());
		// pause() then resume() makes the favourites screen reload. The same list object is
		// checked, so a count of 0 shows the removal reached it.
		controller.pause().resume();
		assertEquals(0, list.getCount());
	}

	@Test
	public void unknownPlaceIsAlerted() throws Exception {
		// Only a reference is passed, and ref_none matches no place, so open returns through the
		// alert side of its wait condition.
		open(new Intent(RuntimeEnvironment.getApplication(), ActivityPlaceDetail.class).putExtra(
				ActivityPlacesMap.KEY_REFERENCE, "ref_none"));
		assertEquals("Failed: Sorry, place details not found.", alerts().get(0));
	}

	/**
	 * Sets only the id, the name and a location. Photos stay unset, and the assertion below shows
	 * the database reads such a row back with one photo whose reference is "Not present".
	 */
	private static Place place(String id, String name) {
		Place place = new Place();
		place.id = id;
		place.name = name;
		place.geometry = new Place.Geometry();
		place.geometry.location = new Place.Location();
		place.geometry.location.lat = -6.5;
		place.geometry.location.lng = 106.25;
		return place;
	}

	@Test
	public void databaseKeepsFavourites() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		db.addPlaces(place("a", "First"));
		db.addPlaces(place("b", "Second"));
		assertEquals(2, db.getPlacesCount());
		assertEquals(2, db.getAllPlaces().size());
		Place read = db.getPlaces("b");
		assertEquals("Second", read.name);
		// Coordinates round-trip exactly, hence a delta of 0.
		assertEquals(-6.5, read.geometry.location.lat, 0);
		assertEquals(106.25, read.geometry.location.lng, 0);
		assertEquals("Not present", read.photos.get(0).photo_reference);
		assertEquals("First", db.searchPlaces("a").get(0).name);
		// An id that was never added gives an empty list rather than null.
		assertTrue(db.searchPlaces("c").isEmpty());
		// The delete gets a fresh Place, not the instance that was added, so it must match on
		// field values rather than on object identity.
		db.deletePlaces(place("a", "First"));
		assertTrue(db.searchPlaces("a").isEmpty());
		assertEquals(1, db.getPlacesCount());
		db.truncateDB();
		assertEquals(0, db.getAllPlaces().size());
	}
}

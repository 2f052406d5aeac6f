/*
 * Covers the app's entry screens under Robolectric. It checks the splash screen's tint and its
 * delayed hand-off to ActivityMain, and the three action-bar tabs of ActivityMain with the
 * fragment each one shows. It also checks the Around list in its short and full forms, with the
 * Intent each row sends to ActivityPlacesMap, and the toast shown when the map screen starts
 * without a network. Each test builds its activities afresh and reads the results through
 * Robolectric shadows: started Intents, shown toasts and the connectivity state it sets.
 */
package com.app.hanidroid.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

	@Test
	public void splashTintsWithStoredColourThenOpensMain() throws Exception {
		// The colour is stored before the splash is built, because the splash reads it during
		// setup.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("i_key_color", Color.parseColor("#123456")).commit();
		Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
		// 0xBF123456 is the stored #123456 with alpha 0xBF (191 of 255, about 75%), so the splash
		// lays its own transparency over the chosen colour.
		assertEquals(0xBF123456, ((ColorDrawable) splash.findViewById(R.id.lyt_color)
				.getBackground()).getColor());
		// Nothing has started yet after setup, so the hand-off waits for a delay that the 2.5 s
		// sleep below is taken to exceed; by then the splash has also begun finishing itself.
		assertNull(shadowOf(splash).getNextStartedActivity());
		Thread.sleep(2500);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void mainShowsAroundFirstAndEachTab() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		assertEquals(3, main.getActionBar().getTabCount());
		// Three tabs, with FragmentArround placed in R.id.container at start.
		assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof FragmentArround);
		main.getActionBar().selectTab(main.getActionBar().getTabAt(1));
		// Tab selection queues a fragment transaction; executing it now lets findFragmentById see
		// the new fragment.
		main.getFragmentManager().executePendingTransactions();
		assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof FragmentDirection);
		main.getActionBar().selectTab(main.getActionBar().getTabAt(2));
		main.getFragmentManager().executePendingTransactions();
		assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof FragmentFavPlaces);
	}

	@Test
	public void aroundListsTypesAndOpensTheMap() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.list_arround);
		String[] types = main.getResources().getStringArray(R.array.place_type);
		// The short list has one row per entry in place_type.
		assertEquals(types.length, list.getCount());
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("Gas Station", ((TextView) row.findViewById(R.id.tv_a_name)).getText());
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_a_icon).getVisibility());
		// The Intent carries the API type key (gas_station), the label shown and the row position.
		// Defaulting getIntExtra to 0 keeps a missing extra from passing as 3 or -1.
		list.performItemClick(row, 3, 3);
		Intent map = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityPlacesMap.class.getName(), map.getComponent().getClassName());
		assertEquals("gas_station", map.getStringExtra(FragmentArround.KEY_PLACE_TYPE));
		assertEquals("Gas Station", map.getStringExtra(FragmentArround.KEY_PLACE_NAME));
		assertEquals(3, map.getIntExtra(FragmentArround.KEY_POSITION, 0));

		// bt_all swaps in the all_place_type list and disables itself, leaving bt_simple enabled
		// as the way back.
		main.findViewById(R.id.bt_all).performClick();
		assertFalse(main.findViewById(R.id.bt_all).isEnabled());
		assertTrue(main.findViewById(R.id.bt_simple).isEnabled());
		assertEquals(main.getResources().getStringArray(R.array.all_place_type).length, list.getCount());
		row = list.getAdapter().getView(0, null, list);
		assertEquals("Accounting", ((TextView) row.findViewById(R.id.tv_a_name)).getText());
		// Rows in the full list show no icon.
		assertEquals(View.GONE, row.findViewById(R.id.img_a_icon).getVisibility());
		list.performItemClick(row, 0, 0);
		map = shadowOf(main).getNextStartedActivity();
		assertEquals("accounting", map.getStringExtra(FragmentArround.KEY_PLACE_TYPE));
		// Row 0 of the full list sends -1 instead of its position, which gives the map its generic
		// pin (see PlacesMapTest).
		assertEquals(-1, map.getIntExtra(FragmentArround.KEY_POSITION, 0));
	}

	@Test
	public void noNetworkIsToldToTheUser() {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		Robolectric.buildActivity(ActivityPlacesMap.class).setup();
		// The first map screen starts with Robolectric's default active network, so no toast is
		// shown.
		assertNull(ShadowToast.getLatestToast());
		// Clearing the active network info is what the app reads as having no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(ActivityPlacesMap.class).setup();
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
	}
}

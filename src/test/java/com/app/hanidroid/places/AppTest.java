/*
 * Base class that runs each test under Robolectric on a prepared device. Before every test it
 * starts MapsServer and gives the shadow location manager an enabled GPS provider whose last known
 * location is LAT, LNG, which GPSTracker reads. waitFor and alerts let subclasses wait on
 * asynchronous results and inspect the dialogs that were shown.
 */
package com.app.hanidroid.places;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.app.hanidroid.places.stub.MapsServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The device of every test: the Maps web-service stand-in and a GPS fix at its places' centre.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Tests compare against these as text, for example "-6.2,106.8166" in the start field.
	 */
	static final double LAT = -6.2, LNG = 106.8166;

	@Before
	public void startDevice() throws Exception {
		MapsServer.start();
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(LAT);
		fix.setLongitude(LNG);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** Runs the main looper until the condition holds, as background work finishes. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Runs up to 200 rounds with 25 ms sleeps, about five seconds, before failing. Each round
		// idles the main looper first, so results posted from background threads, such as
		// onPostExecute or a filter's publishResults, run before the check.
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("timed out");
	}

	/** "title: message" of each alert shown so far, progress dialogs left out. */
	static List<String> alerts() {
		List<String> alerts = new ArrayList<String>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// ProgressDialog extends AlertDialog, so loading dialogs have to be left out
			// explicitly. Dialogs stay in the order they were shown, and tests index them by that
			// order.
			if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
				alerts.add(shadowOf((AlertDialog) dialog).getTitle() + ": "
						+ shadowOf((AlertDialog) dialog).getMessage());
			}
		}
		return alerts;
	}
}

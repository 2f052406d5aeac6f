/*
 * Application subclass that gives every screen two helpers: reading an int setting from the
 * default shared preferences, and showing a toast when ConnectionDetector finds no network.
 */
package com.app.hanidroid.places.database;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.app.hanidroid.places.controller.ConnectionDetector;

/**
 * The application class: reads the stored settings and checks the connection for every screen.
 */
public class GlobalVariable extends Application {

	// Settings live in the app's default shared preferences.
	public int getIntPref(String key, int defValue) {
		// A key that was never stored gives defValue.
		return PreferenceManager.getDefaultSharedPreferences(this).getInt(key, defValue);
	}

	// Tells the user when there is no network; nothing is shown while connected.
	public void connectionChecker(Context context) {
		// A new detector is made on every call, bound to the caller's context.
		if (!new ConnectionDetector(context).isConnectingToInternet()) {
			Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
		}
	}
}

/*
 * Builds and shows, in one call, a titled alert with a single OK button; the callers here pass an
 * activity as the context.
 */
package com.app.hanidroid.places.controller;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogManager {

	/**
	 * Shows a dialog with the title, the message and an OK button that closes it. status tells
	 * success from failure; both look alike here.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}
}

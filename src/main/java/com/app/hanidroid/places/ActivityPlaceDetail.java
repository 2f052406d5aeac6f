/*
 * Loads one place's details by its reference in the background, fills the text views, then lets
 * the user toggle the place as a favourite. The id and the reference come from the intent under
 * ActivityPlacesMap's keys. LoadSinglePlaceDetails fills the shared placeDetails field off the UI
 * thread and reads it back in onPostExecute, and the favourite button's handler uses the same
 * field. Favourite state is never held in memory: each tap and each label update asks the database
 * whether id_place is stored.
 */
package com.app.hanidroid.places;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.hanidroid.places.controller.AlertDialogManager;
import com.app.hanidroid.places.controller.GooglePlaces;
import com.app.hanidroid.places.database.DatabaseHandler;
import com.app.hanidroid.places.model.PlaceDetails;
import com.app.hanidroid.places.theme.ActionBarColoring;

/**
 * Shows one place's details and adds it to or removes it from the favourites.
 */
public class ActivityPlaceDetail extends Activity {

	private GooglePlaces googlePlaces;
	private PlaceDetails placeDetails;
	private ProgressDialog pDialog;
	private AlertDialogManager alert = new AlertDialogManager();
	private DatabaseHandler db;
	/**
	 * Favourites are looked up by this id, not by the reference used to load the details.
	 */
	private String id_place;

	private TextView tv_d_name, tv_d_address, tv_d_phone, tv_d_website;
	private Button bt_fav;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_detail);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		new ActionBarColoring(this).setColor(getActionBar());

		tv_d_name = (TextView) findViewById(R.id.tv_d_name);
		tv_d_address = (TextView) findViewById(R.id.tv_d_address);
		tv_d_phone = (TextView) findViewById(R.id.tv_d_phone);
		tv_d_website = (TextView) findViewById(R.id.tv_d_website);
		bt_fav = (Button) findViewById(R.id.bt_fav);

		db = new DatabaseHandler(this);
		id_place = getIntent().getStringExtra(ActivityPlacesMap.KEY_ID);
		bt_fav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Needs placeDetails.result to be loaded, which holds once updateFavButton has
				// shown the button. An empty search means the place is not yet a favourite, so a
				// tap adds it; otherwise the tap removes it.
				if (db.searchPlaces(id_place).isEmpty()) {
					db.addPlaces(placeDetails.result);
				} else {
					db.deletePlaces(placeDetails.result);
				}
				updateFavButton();
			}
		});

		new LoadSinglePlaceDetails().execute(getIntent().getStringExtra(
				ActivityPlacesMap.KEY_REFERENCE));
	}

	// The button shows once the details are in, labelled with what a tap does.
	private void updateFavButton() {
		bt_fav.setText(db.searchPlaces(id_place).isEmpty() ? "Add to favourites"
				: "Remove from favourites");
		bt_fav.setVisibility(View.VISIBLE);
	}

	/**
	 * The parameter is the place reference. The String result is unused, so the outcome travels
	 * through placeDetails.
	 */
	class LoadSinglePlaceDetails extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ActivityPlaceDetail.this);
			pDialog.setMessage("Loading details...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
			// Built here on the UI thread before doInBackground starts, because doInBackground
			// uses it.
			googlePlaces = new GooglePlaces(getApplicationContext());
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				placeDetails = googlePlaces.getPlaceDetails(args[0]);
			} catch (Exception e) {
				// Any failure leaves placeDetails null, which onPostExecute turns into the
				// not-found alert.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
			// A reply whose status is not "OK" gets the same alert as a failed request.
			if (placeDetails != null && "OK".equals(placeDetails.status)) {
				getActionBar().setTitle(placeDetails.result.name);
				tv_d_name.setText(placeDetails.result.name);
				tv_d_address.setText(placeDetails.result.formatted_address);
				tv_d_phone.setText(placeDetails.result.formatted_phone_number);
				tv_d_website.setText(placeDetails.result.website);
				updateFavButton();
			} else {
				alert.showAlertDialog(ActivityPlaceDetail.this, "Failed",
						"Sorry, place details not found.", false);
			}
		}
	}

	/**
	 * Home closes this screen with a slide-out transition.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			finish();
		}
		return true;
	}
}

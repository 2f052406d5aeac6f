/*
 * Stores favourite places in one SQLite table whose columns are all TEXT and keyed by the place
 * id. addPlaces flattens a Place, including its coordinates and first photo reference, into a row.
 * getPlaces, searchPlaces and getAllPlaces rebuild Place objects from rows by column position, so
 * the column order set in createTable must match the indexes they read. onUpgrade and truncateDB
 * both drop and recreate the table, deleting every stored place, and each public data method
 * fetches its own database handle from the helper.
 */
package com.app.hanidroid.places.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.app.hanidroid.places.model.Photo;
import com.app.hanidroid.places.model.Place;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which
	 * discards all saved favourites.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "my_places";
	private static final String TABLE_FAV = "fav_my_places";

	/**
	 * The order in which createTable lists these columns (id, name, reference, icon, vicinity,
	 * ...) gives the 0 to 10 cursor indexes the read methods use, which differs from the
	 * declaration order here.
	 */
	private static final String KEY_id = "id";
	private static final String KEY_name = "name";
	private static final String KEY_icon = "icon";
	private static final String KEY_reference = "reference";
	private static final String KEY_vicinity = "vicinity";
	private static final String KEY_formatted_address = "formatted_address";
	private static final String KEY_formatted_phone_number = "formatted_phone_number";
	private static final String KEY_website = "website";
	private static final String KEY_lat = "lat";
	private static final String KEY_lng = "lng";
	private static final String KEY_photo_reference = "photo_reference";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file does not exist yet.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);

	}

	private void createTable(SQLiteDatabase db) {
		// Latitude and longitude are stored as TEXT, so reads must parse them back to double; id
		// as PRIMARY KEY stops a second row with the same id.
		String CREATE_FAV_TABLE = "CREATE TABLE " + TABLE_FAV + "(" + KEY_id
				+ " TEXT PRIMARY KEY," + KEY_name + " TEXT," + KEY_reference
				+ " TEXT," + KEY_icon + " TEXT," + KEY_vicinity + " TEXT,"
				+ KEY_formatted_address + " TEXT," + KEY_formatted_phone_number
				+ " TEXT," + KEY_website + " TEXT," + KEY_lat + " TEXT,"
				+ KEY_lng + " TEXT," + KEY_photo_reference + " TEXT )";

		db.execSQL(CREATE_FAV_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAV);

		// Create tables again
		onCreate(db);

	}
	/**
	 * Empties the favourites by dropping and recreating the table rather than deleting rows,
	 * leaving the schema version unchanged.
	 */
	public void truncateDB(){
		SQLiteDatabase db=this.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAV);
		// Create tables again
		createTable(db);
		
	}

	// Adding new place
	public void addPlaces(Place place) {
		// place.geometry.location must be non-null or the coordinate lines below throw a
		// NullPointerException.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_id, place.id); // Place ID
		values.put(KEY_name, place.name); // Place Name
		values.put(KEY_reference, place.reference); // Place reference
		values.put(KEY_icon, place.icon); // Place icon
		values.put(KEY_vicinity, place.vicinity); // Place vicinity
		values.put(KEY_formatted_address, place.formatted_address); // Place
																	// formatted
																	// address
		values.put(KEY_formatted_phone_number, place.formatted_phone_number); // Place
																				// formatted
																				// phone
																				// no
		values.put(KEY_website, place.website); // Place website
		// Concatenating with an empty string turns the double into text, e.g. 48.8566 becomes
		// "48.8566", which the read methods parse back; only the first photo's reference is kept,
		// and a null photos list is stored as the text "Not present", which reads then return as
		// that photo's reference.
		values.put(KEY_lat, place.geometry.location.lat + ""); // Place
																// latitute
		values.put(KEY_lng, place.geometry.location.lng + ""); // Place
																// longitute
		if (place.photos != null)
			values.put(KEY_photo_reference, place.photos.get(0).photo_reference);
		// photo referece
		else
			values.put(KEY_photo_reference, "Not present");

		// Inserting Row
		db.insert(TABLE_FAV, null, values);
		// The insert just above returns -1 rather than throwing when the id already exists, so the
		// earlier row stays unchanged.
		db.close(); // Closing database connection
	}

	// Getting single place
	public Place getPlaces(String id) {
		// Expects a row with this id to exist, since the getString calls below read the first row
		// without checking that moveToFirst found one.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_FAV, new String[] { KEY_id, KEY_name,
				KEY_reference, KEY_icon, KEY_vicinity, KEY_formatted_address,
				KEY_formatted_phone_number, KEY_website, KEY_lat, KEY_lng,
				KEY_photo_reference }, KEY_id + "=?", new String[] { id }, null,
				null, null, null);
		if (cursor != null)
			cursor.moveToFirst();
		Place pl = new Place();
		pl.id = cursor.getString(0);
		pl.name = cursor.getString(1);
		pl.reference = cursor.getString(2);
		pl.icon = cursor.getString(3);
		pl.vicinity = cursor.getString(4);
		pl.formatted_address = cursor.getString(5);
		pl.formatted_phone_number = cursor.getString(6);
		pl.website = cursor.getString(7);
		Log.d("Lat", pl.id + "|" + cursor.getString(1) + "|" + cursor.getString(8));
		Log.d("Lng", pl.id + "|" + cursor.getString(1) + "|" + cursor.getString(9));
		pl.geometry = new Place.Geometry();
		pl.geometry.location = new Place.Location();
		// Parsing reverses the text conversion done in addPlaces; text that is not a number throws
		// NumberFormatException.
		pl.geometry.location.lat = Double.parseDouble(cursor.getString(8));
		pl.geometry.location.lng = Double.parseDouble(cursor.getString(9));
		// The single stored reference becomes a one-element photos list, so callers can read
		// photos.get(0) as they would for API results.
		Photo ph = new Photo();
		ph.photo_reference = cursor.getString(10);
		pl.photos = new ArrayList<Photo>();
		pl.photos.add(0, ph);
		cursor.close();
		// return place
		db.close();
		return pl;
	}

	// Searching places by id
	public ArrayList<Place> searchPlaces(String id) {
		// Returns every row whose id equals the argument; since id is the primary key the list
		// holds zero or one place, and an unknown id yields an empty list.
		ArrayList<Place> placeslist = new ArrayList<Place>();
		String selectQuery = "SELECT  * FROM " + TABLE_FAV + " WHERE " + KEY_id
				+ "= ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(id) });

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				// Same positional mapping as getPlaces; all three copies must stay in step with
				// the column order in createTable.
				Place pl = new Place();
				pl.id = cursor.getString(0);
				pl.name = cursor.getString(1);
				pl.reference = cursor.getString(2);
				pl.icon = cursor.getString(3);
				pl.vicinity = cursor.getString(4);
				pl.formatted_address = cursor.getString(5);
				pl.formatted_phone_number = cursor.getString(6);
				pl.website = cursor.getString(7);
				Log.d("Lat", pl.id + "|" + cursor.getString(1) + "|" + cursor.getString(8));
				Log.d("Lng", pl.id + "|" + cursor.getString(1) + "|" + cursor.getString(9));
				pl.geometry = new Place.Geometry();
				pl.geometry.location = new Place.Location();
				pl.geometry.location.lat = Double.parseDouble(cursor.getString(8));
				pl.geometry.location.lng = Double.parseDouble(cursor.getString(9));
				Photo ph = new Photo();
				ph.photo_reference = cursor.getString(10);
				pl.photos = new ArrayList<Photo>();
				pl.photos.add(0, ph);
				// Adding place to list
				placeslist.add(pl);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return place list
		return placeslist;
	}

	// Getting All Places
	public ArrayList<Place> getAllPlaces() {
		// Reads every favourite in table order; an empty table gives an empty list because
		// moveToFirst returns false.
		ArrayList<Place> placeslist = new ArrayList<Place>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_FAV;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Place pl = new Place();
				pl.id = cursor.getString(0);
				pl.name = cursor.getString(1);
				pl.reference = cursor.getString(2);
				pl.icon = cursor.getString(3);
				pl.vicinity = cursor.getString(4);
				pl.formatted_address = cursor.getString(5);
				pl.formatted_phone_number = cursor.getString(6);
				pl.website = cursor.getString(7);
				Log.d("Lat", pl.id + "|" + cursor.getString(1) + "|" + cursor.getString(8));
				Log.d("Lng", pl.id + "|" + cursor.getString(1) + "|" + cursor.getString(9));
				pl.geometry = new Place.Geometry();
				pl.geometry.location = new Place.Location();
				pl.geometry.location.lat = Double.parseDouble(cursor.getString(8));
				pl.geometry.location.lng = Double.parseDouble(cursor.getString(9));
				Photo ph = new Photo();
				ph.photo_reference = cursor.getString(10);
				pl.photos = new ArrayList<Photo>();
				pl.photos.add(0, ph);
				// Adding place to list
				placeslist.add(pl);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return place list
		return placeslist;
	}
	// Deleting single place
	public void deletePlaces(Place place) {
		// Matches on id only, ignoring the place's other fields; an id not in the table deletes
		// nothing.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_FAV, KEY_id + " = ?",
				new String[] { place.id });
		db.close();
	}

	// Getting places Count
	public int getPlacesCount() {
		// Counts by selecting every row and reading the cursor size, e.g. three saved places give
		// 3.
		String countQuery = "SELECT  * FROM " + TABLE_FAV;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();

		// return count
		return count;
	}

}

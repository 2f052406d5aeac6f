/*
 * Builds GET requests to the Places nearby search, details and autocomplete services and maps
 * their JSON replies. Every URL comes from url(), which joins the base URL and the service path
 * and adds the API key read from resources at construction. All requests share one static request
 * factory whose initializer installs a Gson-backed JSON parser, which parseAs relies on. The calls
 * block on the network, so the callers run them off the UI thread.
 */
package com.app.hanidroid.places.controller;

import android.content.Context;

import com.app.hanidroid.places.R;
import com.app.hanidroid.places.model.PlaceDetails;
import com.app.hanidroid.places.model.PlacesList;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.json.gson.GsonFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Client of the Google Places web service (JSON), parsed into the @Key models.
 */
public class GooglePlaces {

	private static final HttpRequestFactory REQUEST_FACTORY = new NetHttpTransport()
			.createRequestFactory(new HttpRequestInitializer() {
				@Override
				public void initialize(HttpRequest request) {
					request.setParser(new JsonObjectParser(GsonFactory.getDefaultInstance()));
				}
			});

	private final String apiKey;

	public GooglePlaces(Context context) {
		apiKey = context.getString(R.string.api_key);
	}

	/**
	 * Base URL of every Maps web service the app calls, from the system property maps.api.url.
	 */
	public static String getApiUrl() {
		// A maps.api.url property set for the process replaces the default base. It must end in a
		// slash, because service paths are appended to it directly.
		return System.getProperty("maps.api.url", "https://maps.googleapis.com/maps/api/");
	}

	/**
	 * Places of the given types within radius metres of the location.
	 */
	public PlacesList searchPlaces(double latitude, double longitude, double radius, String types)
			throws IOException {
		GenericUrl url = url("place/nearbysearch/json");
		// For example, -6.2 and 106.8166 give the value "-6.2,106.8166".
		url.put("location", latitude + "," + longitude);
		url.put("radius", radius);
		// A null types leaves the parameter out, so no type filter is sent.
		if (types != null) {
			url.put("types", types);
		}
		return REQUEST_FACTORY.buildGetRequest(url).execute().parseAs(PlacesList.class);
	}

	public PlaceDetails getPlaceDetails(String reference) throws IOException {
		GenericUrl url = url("place/details/json");
		url.put("reference", reference);
		return REQUEST_FACTORY.buildGetRequest(url).execute().parseAs(PlaceDetails.class);
	}

	/**
	 * Descriptions of the places that the autocomplete service predicts for the input.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<String> autocomplete(String input) throws IOException {
		GenericUrl url = url("place/autocomplete/json");
		url.put("input", input);
		GenericJson json = REQUEST_FACTORY.buildGetRequest(url).execute().parseAs(GenericJson.class);
		ArrayList<String> descriptions = new ArrayList<String>();
		// A reply without predictions gives an empty list rather than an error. Each description
		// is read as it is, so a prediction that lacks one adds null.
		List<Map<String, Object>> predictions = (List<Map<String, Object>>) json.get("predictions");
		if (predictions != null) {
			for (Map<String, Object> prediction : predictions) {
				descriptions.add((String) prediction.get("description"));
			}
		}
		return descriptions;
	}

	private GenericUrl url(String service) {
		GenericUrl url = new GenericUrl(getApiUrl() + service);
		url.put("key", apiKey);
		return url;
	}
}

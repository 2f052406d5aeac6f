/*
 * Wraps a place-details JSON response, status plus one Place result; toString delegates to that
 * result when present.
 */
package com.app.hanidroid.places.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

/**
 * Place details Json result
 */
public class PlaceDetails implements Serializable {

	@Key
	public String status;

	@Key
	public Place result;
	
	@Override
	public String toString() {
		return result != null ? result.toString() : super.toString();
	}
}

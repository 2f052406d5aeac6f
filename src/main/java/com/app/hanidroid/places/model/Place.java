/*
 * JSON model: each @Key field takes the reply field of the same name when parsed, and any field a
 * reply lacks stays null or zero.
 */
package com.app.hanidroid.places.model;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.List;

/**
 * One place of a Places search or details result.
 */
public class Place implements Serializable {

	@Key
	public String id;

	@Key
	public String name;

	@Key
	public String reference;

	@Key
	public String icon;

	@Key
	public String vicinity;

	@Key
	public Geometry geometry;

	@Key
	public String formatted_address;

	@Key
	public String formatted_phone_number;

	@Key
	public String website;

	@Key
	public List<Photo> photos;

	/**
	 * Returns the name, so views that print the object show the place's name.
	 */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * Mirrors the reply's nested geometry.location object, which holds lat and lng.
	 */
	public static class Geometry implements Serializable {
		@Key
		public Location location;
	}

	public static class Location implements Serializable {
		@Key
		public double lat;

		@Key
		public double lng;
	}
}

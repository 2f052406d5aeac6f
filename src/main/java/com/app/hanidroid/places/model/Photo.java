/*
 * Holds one photo entry whose Key-annotated fields are filled from JSON; toString returns its
 * reference when set.
 */
package com.app.hanidroid.places.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class Photo implements Serializable {

	@Key
	public int height;

	@Key
	public String photo_reference;

	
	@Key
	public int width;
	
	@Override
	public String toString() {
		return photo_reference != null ? photo_reference : super.toString();
	}
}

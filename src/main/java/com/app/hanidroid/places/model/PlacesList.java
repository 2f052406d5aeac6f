/*
 * Holds a place-search JSON response: status, the list of Place results and a next-page token.
 */
package com.app.hanidroid.places.model;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.List;

public class PlacesList implements Serializable{
	
	@Key
    public String status;

    @Key
    public List<Place> results;
    
    @Key
    public String next_page_token;
	
    
}

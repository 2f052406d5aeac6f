/*
 * Feeds an autocomplete field with place descriptions. Filtering asks GooglePlaces on the filter's
 * worker thread, and publishResults swaps the new list in on the UI thread. getCount and getItem
 * read that list rather than the ArrayAdapter's own storage, so suggestions come only from
 * resultList.
 */
package com.app.hanidroid.places.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.app.hanidroid.places.controller.GooglePlaces;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Offers the places that the Places autocomplete service predicts for the typed text.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {
	private ArrayList<String> resultList = new ArrayList<String>();
	private GooglePlaces googlePlaces;

	public PlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		googlePlaces = new GooglePlaces(context);
	}

	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public String getItem(int index) {
		return resultList.get(index);
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			// Runs on the filter's worker thread, so the service is asked here.
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				// A null constraint, like a failed request, leaves the count at 0.
				if (constraint != null) {
					try {
						ArrayList<String> predictions = googlePlaces.autocomplete(constraint.toString());
						filterResults.values = predictions;
						filterResults.count = predictions.size();
					} catch (IOException e) {
						Log.e("PlacesAutoComplete", "autocomplete failed", e);
					}
				}
				return filterResults;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// With no results the previous list stays in resultList, but the view is told the
				// data is invalid.
				if (results.count > 0) {
					resultList = (ArrayList<String>) results.values;
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
	}
}

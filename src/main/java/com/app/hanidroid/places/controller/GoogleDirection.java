/*
 * Fetches a Directions XML reply and reads values out of its DOM. request() runs RequestTask: its
 * doInBackground downloads and parses the reply, and its onPostExecute reads the status and calls
 * the single registered listener. The listener is passed this object so that it can read the
 * document. The getters walk the document by tag name and are meant to be called from the listener
 * after an "OK" status.
 */
package com.app.hanidroid.places.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Client of the Google Directions web service (XML). request() fetches the route off the UI thread
 * and hands its document to the listener on the UI thread.
 */
public class GoogleDirection {

	public interface OnDirectionResponseListener {
		public void onResponse(String status, Document doc, GoogleDirection gd);
	}

	private OnDirectionResponseListener mDirectionListener;
	/**
	 * When set, the whole raw reply is written to the log before parsing.
	 */
	private boolean isLogging = false;

	// The context is taken as callers give it; nothing here needs it.
	public GoogleDirection(Context context) {
	}

	public void setOnDirectionResponseListener(OnDirectionResponseListener listener) {
		mDirectionListener = listener;
	}

	public void setLogging(boolean state) {
		isLogging = state;
	}

	public void request(String url) {
		new RequestTask().execute(url);
	}

	/**
	 * Downloads and parses the response. A failed download gives a null document and an empty
	 * status.
	 */
	private class RequestTask extends AsyncTask<String, Void, Document> {

		@Override
		protected Document doInBackground(String... url) {
			try {
				InputStream in = new URL(url[0]).openStream();
				// The \A delimiter matches only at the start of input, so next() returns the whole
				// stream as one token. An empty stream throws here and ends up as a null document.
				String response = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
				in.close();
				if (isLogging) {
					Log.i("GoogleDirection", response);
				}
				// The text is turned back into UTF-8 bytes for the parser, so the parsed text is
				// the same as the logged text.
				return DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(response.getBytes("UTF-8")));
			} catch (Exception e) {
				Log.e("GoogleDirection", "request failed", e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(Document doc) {
			// The status is the first status element in the document.
			String status = doc != null ? getText(doc.getDocumentElement(), "status") : "";
			// With no listener set, the response is dropped.
			if (mDirectionListener != null) {
				mDirectionListener.onResponse(status, doc, GoogleDirection.this);
			}
		}
	}

	// The route's own distance and duration follow its steps, so the last element is the total.
	private String getTotalText(Document doc, String name) {
		NodeList nl = doc.getElementsByTagName(name);
		// For example, steps of 1.1 km and 1.1 km followed by a route distance of 2.2 km give "2.2
		// km", the last distance element.
		return getText((Element) nl.item(nl.getLength() - 1), "text");
	}

	public String getTotalDistanceText(Document doc) {
		return getTotalText(doc, "distance");
	}

	public String getTotalDurationText(Document doc) {
		return getTotalText(doc, "duration");
	}

	public String getSummary(Document doc) {
		// Takes the first summary element in document order.
		return getText(doc.getDocumentElement(), "summary");
	}

	/**
	 * The route's points: the start of each step, then the end of the last one.
	 */
	public ArrayList<LatLng> getDirection(Document doc) {
		// Expects at least one step. For example, two steps A to B and B to C give [A, B, C].
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		NodeList steps = doc.getElementsByTagName("step");
		for (int i = 0; i < steps.getLength(); i++) {
			points.add(getLatLng((Element) steps.item(i), "start_location"));
		}
		points.add(getLatLng((Element) steps.item(steps.getLength() - 1), "end_location"));
		return points;
	}

	private LatLng getLatLng(Element step, String name) {
		Element location = (Element) step.getElementsByTagName(name).item(0);
		return new LatLng(Double.parseDouble(getText(location, "lat")),
				Double.parseDouble(getText(location, "lng")));
	}

	private String getText(Element element, String name) {
		// Takes the first descendant of that name in document order, so a deeper match that comes
		// earlier wins over a later direct child.
		return element.getElementsByTagName(name).item(0).getTextContent();
	}
}

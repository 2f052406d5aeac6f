/*
 * Converts place type codes into display names, one name per input and in the same order.
 */
package com.app.hanidroid.places.database;

public class Tools {

	/**
	 * Turns place types into names, e.g. "gas_station" gives "Gas Station".
	 */
	public static String[] getNameLocationFromType(String[] types) {
		String[] names = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			StringBuilder name = new StringBuilder();
			for (String word : types[i].split("_")) {
				if (name.length() > 0) {
					name.append(' ');
				}
				// For example, "night_club" splits into "night" and "club" and gives "Night Club";
				// the letters after the first are kept as they are.
				name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
			}
			names[i] = name.toString();
		}
		return names;
	}
}

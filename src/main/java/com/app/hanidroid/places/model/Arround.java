/*
 * Immutable: the three values are set once by the constructor and only read back through the
 * getters.
 */
package com.app.hanidroid.places.model;

/**
 * One row of the Around list: a place type's name and its icon, shown when view_icon is true.
 */
public class Arround {

	private String name;
	private int icon;
	private boolean view_icon;

	public Arround(String name, int icon, boolean view_icon) {
		this.name = name;
		this.icon = icon;
		this.view_icon = view_icon;
	}

	public String getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}

	public boolean isView_icon() {
		return view_icon;
	}
}

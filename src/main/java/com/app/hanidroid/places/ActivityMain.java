/*
 * Sets up tab navigation on the action bar and swaps a new fragment into the container each time a
 * tab is chosen. The tab's position picks the fragment, so the order of the titles array must
 * match the switch below.
 */
package com.app.hanidroid.places;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.app.hanidroid.places.theme.ActionBarColoring;

/**
 * Hosts the Around, Direction and Favourites screens, one action bar tab each.
 */
public class ActivityMain extends Activity implements ActionBar.TabListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ActionBar actionBar = getActionBar();
		new ActionBarColoring(this).setColor(actionBar);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// The first tab added is selected, which shows Around.
		for (String title : new String[] { "Around", "Direction", "Favourites" }) {
			actionBar.addTab(actionBar.newTab().setText(title).setTabListener(this));
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		Fragment fragment;
		// Any position past 1 falls to Favourites. A new fragment is made on every selection, so a
		// screen's state is not kept when the user leaves its tab and comes back.
		switch (tab.getPosition()) {
		case 0:
			fragment = new FragmentArround();
			break;
		case 1:
			fragment = new FragmentDirection();
			break;
		default:
			fragment = new FragmentFavPlaces();
			break;
		}
		// The action bar commits the transaction after this returns, so no commit is made here.
		ft.replace(R.id.container, fragment);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}

/*
 * Splash screen that tints its background with the user's saved color at partial opacity and,
 * after two seconds, opens ActivityMain with a fade and finishes itself.
 */
package com.app.hanidroid.places;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.app.hanidroid.places.database.GlobalVariable;

import java.util.Timer;
import java.util.TimerTask;

public class ActivitySplash extends Activity {

	private LinearLayout lyt_color;
	private GlobalVariable global;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		
		lyt_color = (LinearLayout) findViewById(R.id.lyt_color);
		
		global = (GlobalVariable) getApplication();
		
		coloringBackground();
		
		TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
				Intent i = new Intent(ActivitySplash.this, ActivityMain.class);
				
				startActivity(i);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				finish();
			}
		};
		
		// The task runs once on the timer's own thread after 2000 ms.
		new Timer().schedule(task, 2000);
		
		
		
	}
	
	/**
	 * Keeps the saved color's RGB and replaces its alpha with BF. For example, the default
	 * 0xFFFAA954 becomes "#FAA954" after masking and then "#BFFAA954", about 75% opaque.
	 */
	public void coloringBackground() {
		
		// Get color transparent
		int cur_color = global.getIntPref("i_key_color", Color.parseColor("#FAA954"));
		String hexColor = String.format("#%06X", (0xFFFFFF & cur_color));
		String new_color = "#BF"+hexColor.substring(1,7);
		lyt_color.setBackgroundColor(Color.parseColor(new_color));
    }
}

/*
 * Colors an activity's action bar using an int preference read through the application's
 * GlobalVariable; build it with the activity, then hand setColor the bar.
 */
package com.app.hanidroid.places.theme;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.app.hanidroid.places.database.GlobalVariable;

public class ActionBarColoring {
    private Activity act;
    private GlobalVariable global;
    public ActionBarColoring(Activity act) {
        this.act = act;
        global = (GlobalVariable) act.getApplication();
        }
        public ActionBar setColor(ActionBar actionbar)
        {
        // #FAA954 is passed as the fallback color; the same bar is returned so calls can chain.
        int color = global.getIntPref("i_key_color", Color.parseColor("#FAA954"));
        ColorDrawable colordrw = new ColorDrawable(color);
        	actionbar.setBackgroundDrawable(colordrw);
        
       
        return actionbar;
    }
}

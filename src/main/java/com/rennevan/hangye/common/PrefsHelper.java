/*
 * Base wrapper that opens a private SharedPreferences file named by the second constructor
 * argument and offers string reads and single-key writes. AuthPrefs and UserPrefs extend it.
 */
package com.rennevan.hangye.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	public SharedPreferences prefs;
    
    public PrefsHelper(Context context,String userlocalinfo) {
        prefs = context.getSharedPreferences(userlocalinfo, Context.MODE_PRIVATE);
    }
    
    public final String getString(String key, String value) {
    	return prefs.getString(key, value);
    }

    /**
     * commit writes to disk synchronously on the calling thread, and its success result is
     * ignored.
     */
    public final void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
}

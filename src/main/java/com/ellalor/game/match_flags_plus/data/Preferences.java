/*
 * Stores the chosen language as an int under "LANGUAGE" in the default shared preferences. Each
 * getInstance call builds a new wrapper over the same store, and an unset value reads as 0.
 */
package com.ellalor.game.match_flags_plus.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {
	private SharedPreferences preferences;

	private Preferences(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	static public Preferences getInstance(Context context) {
		Preferences inst = new Preferences(context);
		return inst;
	}

	public int getLanguage() {
		return preferences.getInt("LANGUAGE", 0);
	}

	public void setLanguage(int lang) {
		preferences.edit().putInt("LANGUAGE", lang).commit();
	}
}

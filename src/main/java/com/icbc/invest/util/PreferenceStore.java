/*
 * Reads and writes boolean flags in a private SharedPreferences file named by the caller, using
 * one editor created at construction for every write.
 */
package com.icbc.invest.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	@SuppressLint("CommitPrefEdits")
	public PreferenceStore(Context context, String fname) {
		preferences = context.getSharedPreferences(fname,Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	/**
	 * An absent key reads as true, so a flag counts as on until it is stored as false.
	 */
	public Boolean getFlag(String key) {
		return preferences.getBoolean(key, true);
	}
	
	public void setFlag(String key, Boolean value) {
		editor.putBoolean(key, value);
		// commit writes to disk synchronously before returning, so a read right after sees the new
		// value.
		editor.commit();
	}
}

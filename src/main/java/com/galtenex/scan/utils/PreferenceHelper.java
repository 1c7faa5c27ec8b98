package com.galtenex.scan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store: one SharedPreferences file shared by every screen.
 */
public class PreferenceHelper {

	public static final String PREFERENCES_NAME = "smf_preferences";

	private static PreferenceHelper instance;

	private final SharedPreferences preferences;

	private PreferenceHelper(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceHelper(context);
		}
		return instance;
	}

	public String getSavedData(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public boolean getSavedData(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public long getSavedData(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public void setDataSave(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void setDataSave(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public void setDataSave(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	/** Removes every saved setting. */
	public void clearData() {
		preferences.edit().clear().commit();
	}
}

package com.application.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stored settings. read/write use this instance's file: the default preferences, which the
 * settings screen (UserSettingActivity) writes, or the named file given to the constructor
 * (MainMenu.settings_user uses "UserInfo", the stored login). The *Data* methods always use the
 * default preferences, so a value such as "animation" or "age18" is the same for every
 * instance. Missing strings read as "" and a missing boolean as true (the splash screen is shown
 * until the user turns it off).
 */
public class SheredSettings {
	private SharedPreferences settings;
	private SharedPreferences data;

	public SheredSettings(Context context) {
		data = PreferenceManager.getDefaultSharedPreferences(context);
		// Without a name, both handles are the default preferences, so read and readDataString see
		// the same values.
		settings = data;
	}

	public SheredSettings(Context context, String name) {
		this(context);
		// The named file replaces settings only; data stays on the default preferences set by
		// this().
		settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String read(String key) {
		return settings.getString(key, "");
	}

	public void write(String key, String value) {
		// commit writes synchronously and blocks until the file is saved.
		settings.edit().putString(key, value).commit();
	}

	public Boolean readDataBoolean(String key) {
		return data.getBoolean(key, true);
	}

	public String readDataString(String key) {
		return data.getString(key, "");
	}

	public void writeDataString(String key, String value) {
		data.edit().putString(key, value).commit();
	}
}

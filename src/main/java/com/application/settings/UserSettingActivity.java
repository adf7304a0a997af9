/*
 * Settings screen built from the menu_settings preference XML. onCreate loads the stored values
 * into a SavedSettings through getData, applies the stored theme and language, then inflates the
 * preferences and listens for changes. A change to tema or jezik shows a toast and restarts the
 * activity with its own intent, so onCreate runs again with the new value; back returns to the
 * main menu.
 */
package com.application.settings;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.valvovel.android.R;

import java.util.Locale;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
@SuppressLint("NewApi")
public class UserSettingActivity extends PreferenceActivity implements
		Preference.OnPreferenceClickListener,
		Preference.OnPreferenceChangeListener {

	private SavedSettings save;

	public void onCreate(Bundle savedInstanceState) {
		// Must run before setTheme and setLanguage, which read save; the stored theme is set
		// before super.onCreate builds the screen, so a reload after a theme change shows it.
		getData();
		setTheme(Integer.parseInt(save.getTheme()));
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		
		// The locale is in place before the preference XML is inflated, so its titles come out
		// in the chosen language.
		setLanguage();
		
		addPreferencesFromResource(R.xml.menu_settings);
		
		@SuppressWarnings("deprecation")
		Preference podesavanjaPref = findPreference("podesavnja");
		@SuppressWarnings("deprecation")
		Preference skinPref = findPreference("skin");
		@SuppressWarnings("deprecation")
		Preference temaPref = findPreference("tema");
		@SuppressWarnings("deprecation")
		Preference jezikPref = findPreference("jezik");
		// Only tema and jezik are wired to onPreferenceChange, so only they cause a reload.
		temaPref.setOnPreferenceChangeListener(this);
		jezikPref.setOnPreferenceChangeListener(this);
	}

	/**
	 * super.onBackPressed finishes this screen, then the main menu is started through its action
	 * string with the extra settings set to true.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		openLayout();
	}

	private void openLayout() {
		Intent open = new Intent("com.application.mainmenu.MainMenu");
		open.putExtra("settings", true);
		startActivity(open);
	}

	private void msg(String msg) {
		Context c = getBaseContext();
		Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reads four stored values and replaces each empty string with a default: interval 2000, jezik
	 * sr, and a fixed numeric tema that onCreate parses into the id passed to setTheme; pocetna is
	 * copied as read.
	 */
	private void getData() {
		save = new SavedSettings();
		SheredSettings settings = new SheredSettings(this);
		Boolean splashScreen = settings.readDataBoolean("pocetna");
		String interval = settings.read("interval");
		String tema = settings.read("tema");
		String jezik = settings.read("jezik");
		
		if (interval.isEmpty())// kad se prvi puta instalira
			interval = "2000";
		if (tema.isEmpty())// kad se prvi puta instalira
			tema = "2131165196";
		if (jezik.isEmpty())// kad se prvi puta instalira
			jezik = "sr";
				
		save.setSplashScreen(splashScreen);
		save.setSplashScreenTime(interval);
		save.setTheme(tema);
		save.setLanguage(jezik);
		
	}

	/**
	 * Builds a Locale from the code, e.g. sr, makes it the JVM default and pushes it into the base
	 * context's resources, so strings loaded afterwards resolve in that language.
	 */
	private void setLanguage() {
		Locale locale = new Locale(save.getLanguage());
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext()
				.getResources()
				.updateConfiguration(config,
						getBaseContext().getResources().getDisplayMetrics());
	}

	private void reload() {// pozivanje novog ekrana
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}

	public boolean onPreferenceClick(Preference preference) {
		String msgg = getResources().getString(R.string.settings_msg);
		msg(msgg);
		return true;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String msgg = getResources().getString(R.string.settings_msg);
		msg(msgg);

		if (preference.getKey().equals("tema")) {
			reload();
		} else if (preference.getKey().equals("jezik")) {
			reload();
		}

		return true;
	}

}

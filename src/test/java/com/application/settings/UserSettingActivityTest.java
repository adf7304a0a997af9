/*
 * Drives UserSettingActivity under Robolectric: openSettings reaches it from MainMenu's drawer,
 * choose taps a row and its dialog item, and back returns to a new MainMenu. Each setting is then
 * checked where it takes effect: the splash switch and interval on the next SplashScreen, the
 * theme on MainMenu's action bar and footer drawables, and the language on the next screens'
 * texts. Theme and language restart the settings screen, and restarted follows that restart. The
 * stub is set up once for the class, and the 18+ answer and the animation preference are written
 * before every test.
 */
package com.application.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.application.Ekran;
import com.application.SplashScreen;
import com.application.mainmenu.AppData;
import com.application.mainmenu.MainMenu;
import com.application.myprofile.LogIn;
import com.valvovel.android.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {

	// redovi ekrana podesavanja: 1 uvodni ekran, 2 trajanje, 4 tema, 6 jezik
	private static final int POCETNA = 1, INTERVAL = 2, TEMA = 4, JEZIK = 6;

	/**
	 * Runs once for the whole class, not before each test.
	 */
	@BeforeClass
	public static void server() {
		Ekran.server();
	}

	@Before
	public void answeredBefore() {
		// korisnik je vec odgovorio na pitanje 18+ i prosao help
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("age18", "da").putString("animation", "da").commit();
	}

	/** The settings item of MainMenu's menu: MainMenu closes and the settings screen opens. */
	private static UserSettingActivity openSettings() {
		MainMenu menu = Ekran.start(MainMenu.class, new Intent("com.application.mainmenu.MainMenu"));
		ListView list = (ListView) menu.findViewById(R.id.drawer_list);
		// Row 11 of the drawer list is settings; its view is built with getView so that
		// performItemClick has a child to pass.
		list.performItemClick(list.getAdapter().getView(11, null, list), 11, 11);
		assertTrue(menu.isFinishing());
		return Ekran.start(UserSettingActivity.class, shadowOf(menu).getNextStartedActivity());
	}

	/** Taps a row of the settings list and, for a list row, the item in its dialog. */
	private static void choose(UserSettingActivity screen, int row, int item) {
		ListView list = screen.getListView();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Ekran.settle(50);
		// An item below zero, as for POCETNA, is for a row that toggles without a dialog;
		// otherwise the latest AlertDialog's list is tapped at that item. The 50 ms settles let
		// each tap's work run.
		if (item >= 0) {
			ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
			items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
			Ekran.settle(50);
		}
	}

	/** Theme and language rows restart the settings screen; the restarted one is returned. */
	private static UserSettingActivity restarted(UserSettingActivity screen) {
		// Theme and language show settings_msg, finish the screen and start it again with the same
		// action.
		assertEquals(screen.getString(R.string.settings_msg), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		Intent again = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.application.settings.UserSettingActivity", again.getAction());
		return Ekran.start(UserSettingActivity.class, again);
	}

	/** Back on the settings screen opens a new MainMenu. */
	private static MainMenu back(UserSettingActivity screen) {
		screen.onBackPressed();
		// Back starts MainMenu; the intent's action is checked before the new menu is started from
		// it.
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.application.mainmenu.MainMenu", open.getAction());
		return Ekran.start(MainMenu.class, open);
	}

	private static SplashScreen nextStart() {
		SplashScreen splash = Ekran.start(SplashScreen.class, new Intent());
		// Waits until AppData reports the sport state before the splash is timed.
		assertTrue(Ekran.waitFor(AppData::isSportState));
		return splash;
	}

	private static long untilMainMenu(SplashScreen splash) {
		long start = System.currentTimeMillis();
		// peek leaves the intent in place for the get on the next line; the measured time covers
		// only the wait from this call on.
		assertTrue(Ekran.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
		assertEquals("com.application.mainmenu.MainMenu", shadowOf(splash).getNextStartedActivity().getAction());
		return System.currentTimeMillis() - start;
	}

	@Test
	public void splashOffSkipsItOnTheNextStart() {
		UserSettingActivity settings = openSettings();
		choose(settings, POCETNA, -1);
		back(settings);

		SplashScreen splash = nextStart();
		// With the splash off, nothing is put in the content view and MainMenu follows within two
		// seconds.
		assertEquals(0, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
		assertTrue(untilMainMenu(splash) < 2000);
	}

	@Test
	public void chosenIntervalIsTheSplashLength() {
		UserSettingActivity settings = openSettings();
		choose(settings, INTERVAL, 3); // 5 sekundi
		back(settings);

		SplashScreen splash = nextStart();
		// The first child of the splash layout's first child is its title, which shows the app
		// name.
		TextView naslov = (TextView) ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertEquals(splash.getString(R.string.app_name), naslov.getText().toString());
		// The bound is 4500 rather than 5000 because timing starts only after nextStart has
		// already waited for the sport state.
		assertTrue(untilMainMenu(splash) >= 4500);
	}

	private static void assertTheme(MainMenu menu, int actionBar, int footer, int badge) {
		TypedValue style = new TypedValue();
		// actionBarStyle is resolved from the menu's theme, and the footer and badge backgrounds
		// are compared by the drawable resource they were made from.
		menu.getTheme().resolveAttribute(android.R.attr.actionBarStyle, style, true);
		assertEquals(actionBar, style.resourceId);
		assertEquals(footer, shadowOf(menu.findViewById(R.id.lay_footer_moj_tiket).getBackground()).getCreatedFromResId());
		assertEquals(badge, shadowOf(menu.findViewById(R.id.txt_footer_krug).getBackground()).getCreatedFromResId());
	}

	@Test
	public void blueThemeRestartsTheScreensAndDefaultBringsThemBack() {
		UserSettingActivity settings = openSettings();
		choose(settings, TEMA, 1); // Plava
		// Blue gives the blue action bar and footer with the oval_red badge; the default theme
		// restores the plain ones and the oval badge.
		assertTheme(back(restarted(settings)), R.style.ActionBar_Solid_Blue, R.drawable.footer_selector_blue, R.drawable.oval_red);

		settings = openSettings();
		choose(settings, TEMA, 0); // Podrazumevana
		assertTheme(back(restarted(settings)), R.style.ActionBar_Solid_Deffault, R.drawable.footer_selector, R.drawable.oval);
	}

	@Test
	public void englishShowsOnTheNextScreens() {
		UserSettingActivity settings = openSettings();
		choose(settings, JEZIK, 1); // English
		settings = restarted(settings);
		ListView list = settings.getListView();
		// After English is chosen and the screen restarts, the settings list's theme row reads
		// "Theme".
		assertEquals("Theme", ((TextView) list.getAdapter().getView(TEMA, null, list).findViewById(android.R.id.title)).getText());

		MainMenu menu = back(settings);
		// MainMenu and a newly started LogIn show English texts too.
		assertEquals("Home", menu.getActionBar().getTitle());
		assertEquals("My ticket", ((TextView) menu.findViewById(R.id.txt_footer_moj_tiket)).getText().toString());
		LogIn login = Ekran.start(LogIn.class, new Intent("com.application.myprofile.LogIn"));
		assertEquals("Log in", ((TextView) login.findViewById(R.id.log_in_btn)).getText().toString());
	}
}

/*
 * Robolectric tests drive the main screen the way a user meets it: the splash start, the menu
 * drawer, the footer, the sport, country and league lists, quick picks onto the slip, the live web
 * page, exit, and the help tour. The slip, the help tour and the two help flags are static, so
 * clean resets them around every test. start writes preferences and passes through SplashScreen
 * before MainMenu opens. countries must run before league, and cekaj advances the main looper's
 * clock in 100 ms steps so delayed posts can run. views, texts, tour and button search the view
 * tree by id, by type or by label.
 */
package com.application.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.application.Ekran;
import com.application.Ogranicenje;
import com.application.SplashScreen;
import com.application.help.Help;
import com.application.mojtiket.MojTiket;
import com.application.mojtiket.MyTicket;
import com.application.stubserver.StubServer;
import com.application.help.MyShowCase;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.valvovel.android.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen as a user meets it: start, menu, footer, sport browsing, quick picks, Uživo, exit, help tour. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * Runs once, before any test in the class; the value Ekran.server returns is ignored here.
	 */
	@BeforeClass
	public static void server() {
		Ekran.server();
	}

	/**
	 * Runs both before and after each test, because the slip, Help and the two help flags are
	 * static and would otherwise carry over between tests in the same process.
	 */
	@Before
	@After
	public void clean() {
		MojTiket.clear();
		Help.quit();
		MainMenu.helpKladjenjeState = false;
		MyTicket.helpState = false;
	}

	/** Runs the main looper with its clock moving on (the help and list delays) until the condition holds. */
	private static void cekaj(BooleanSupplier condition) {
		// Each poll first moves the clock on by 100 ms and then checks the condition, so work
		// posted with a delay can run between checks; the test fails if Ekran.waitFor returns
		// false.
		assertTrue(Ekran.waitFor(() -> {
			idle(100);
			return condition.getAsBoolean();
		}));
	}

	/** Lets the main looper's clock run on by the given time (what a user's pause between taps gives). */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Searches depth first and in pre-order, and includes the root itself. With View.NO_ID it
	 * gathers every view that has no id. Example: a group with id X holding two children with id X
	 * gives [group, child1, child2].
	 */
	private static List<View> views(View v, int id) {
		List<View> found = new ArrayList<View>();
		if (v.getId() == id) found.add(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			found.addAll(views(((ViewGroup) v).getChildAt(i), id));
		return found;
	}

	/**
	 * Casts each match to TextView, so an id that matches a view that is not a TextView throws
	 * ClassCastException.
	 */
	private static List<String> texts(View root, int id) {
		List<String> l = new ArrayList<String>();
		for (View v : views(root, id)) l.add(((TextView) v).getText().toString());
		return l;
	}

	/** Visible texts of the help overlay over the activity (title, text, buttons); empty when none. */
	private static List<String> tour(Activity a) {
		// Only direct children of the decor view that are ShowcaseView are searched, and only
		// shown TextViews without an id are kept, in tree order; the tests treat get(0) as the
		// step's title.
		List<String> l = new ArrayList<String>();
		ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++)
			if (decor.getChildAt(i) instanceof ShowcaseView)
				for (View v : views(decor.getChildAt(i), View.NO_ID))
					if (v instanceof TextView && v.isShown()) l.add(((TextView) v).getText().toString());
		return l;
	}

	/**
	 * Returns the first shown Button with no id whose label equals text exactly, or null; the
	 * tests use that null to prove that a step has no "Dalje" button.
	 */
	private static Button button(Activity a, String text) {
		for (View v : views(a.getWindow().getDecorView(), View.NO_ID))
			if (v instanceof Button && v.isShown() && text.equals(((Button) v).getText().toString())) return (Button) v;
		return null;
	}

	/** A finger on the middle of the view, through whatever lies over it. */
	private static void touch(Activity a, View target) {
		// The target's centre is computed in window coordinates and dispatched to the decor view,
		// so an overlay in front of the target sees the touch first. Example: a 200x60 view at
		// (40,100) is touched at (140,130).
		int[] xy = new int[2];
		target.getLocationInWindow(xy);
		float x = xy[0] + target.getWidth() / 2f, y = xy[1] + target.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		// Runs what the tap posted without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each start writes "interval" = "10". The editor is returned without committing, so callers
	 * can add keys and then commit once.
	 */
	private static SharedPreferences.Editor prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("interval", "10");
	}

	/** A returning user (18+ answered) starts the app; animation null is a fresh install. */
	private static MainMenu start(String animation) {
		// Writing "age18" means the splash screen has no age dialog to answer; the first test
		// leaves it unset and must tap the dialog's positive button.
		SharedPreferences.Editor e = prefs().putString("age18", "da");
		// Leaving "animation" unset gives the help tour as on a fresh install; "da" is the value
		// the tour's Kraj button stores, and tours then stay off.
		if (animation != null) e.putString("animation", animation);
		e.commit();
		SplashScreen splash = Ekran.start(SplashScreen.class, new Intent());
		// Waits until the splash screen has started its next activity, then takes that intent and
		// uses it to open MainMenu.
		cekaj(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return Ekran.start(MainMenu.class, shadowOf(splash).getNextStartedActivity());
	}

	/** The first sport's country list on the Klađenje page, once loaded. */
	private static ExpandableListView countries() {
		// Waits for the static MenuFragment.viewPager to have a first page with at least one
		// country title row, then returns that page's lvExp list; page 0 is the first sport's
		// page.
		cekaj(() -> MenuFragment.viewPager != null && MenuFragment.viewPager.getChildCount() > 0
				&& MenuFragment.viewPager.getChildAt(0).findViewById(R.id.txtTitleCountry) != null);
		return (ExpandableListView) MenuFragment.viewPager.getChildAt(0).findViewById(R.id.lvExp);
	}

	/** Taps the first country, then its first league; gives the country list with the league's matches open. */
	private static ExpandableListView league(ExpandableListView countries) {
		// The league list (lista_lige) is nested inside the expanded country row. The method waits
		// for it, opens its first league, then waits for exactly three layout1 cells, one for each
		// match of that league. It returns the same country list so callers can search the matches
		// inside it.
		countries.performItemClick(countries.getChildAt(0), 0, 0);
		cekaj(() -> countries.findViewById(R.id.lista_lige) != null);
		ExpandableListView league = (ExpandableListView) countries.findViewById(R.id.lista_lige);
		league.performItemClick(league.getChildAt(0), 0, 0);
		cekaj(() -> views(countries, R.id.layout1).size() == 3);
		return countries;
	}

	@Test
	public void afterTheAgeAnswerTheMainScreenShowsMenuHomePageAndFooter() {
		// Only "animation" is written here, so the age question is still open and its dialog must
		// be answered before MainMenu starts.
		prefs().putString("animation", "da").commit();
		SplashScreen splash = Ekran.start(SplashScreen.class, new Intent());
		cekaj(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MainMenu mm = Ekran.start(MainMenu.class, shadowOf(splash).getNextStartedActivity());

		assertEquals("Početna", mm.getActionBar().getTitle().toString());
		assertTrue(mm.findViewById(R.id.btn_kladjenje).isShown());
		assertEquals("Moj tiket", ((TextView) mm.findViewById(R.id.txt_footer_moj_tiket)).getText().toString());
		// The footer badge circle stays hidden while the slip is empty.
		assertFalse(MainMenu.txtFooterKrug.isShown());
		ListView menu = (ListView) mm.findViewById(R.id.drawer_list);
		assertFalse(menu.isShown());
		shadowOf(mm).clickMenuItem(android.R.id.home);
		assertTrue(menu.isShown());
		// The drawer has 14 entries; exit is the last one, at position 13.
		assertEquals(14, menu.getCount());
		assertEquals("Izlaz", menu.getItemAtPosition(13));
	}

	@Test
	public void kladjenjeBrowsesSportsCountriesLeaguesDownToMatchesWithOdds() {
		MainMenu mm = start("da");
		mm.findViewById(R.id.lay_footer_kladjenje).performClick();
		ExpandableListView countries = countries();
		assertEquals(3, mm.getActionBar().getTabCount());
		// Tab 1 is the second sport; each tab's label lives in a custom view under tab_text.
		assertEquals("Košarka", ((TextView) mm.getActionBar().getTabAt(1).getCustomView().findViewById(R.id.tab_text)).getText().toString());
		assertEquals("[Srbija, Engleska, Španija]", texts(countries, R.id.txtTitleCountry).toString());

		league(countries);
		assertEquals("[Superliga Srbije]", texts(countries, R.id.txtTitleLiga).toString());
		assertEquals("[Partizan - Crvena zvezda, Vojvodina - Čukarički, Radnički - TSC]",
				texts(countries, R.id.txt_moj_tiket_utakmica).toString());
		assertEquals("[2.10, 1.95, 2.60]", texts(countries, R.id.txt_mecevi_kvota_1).toString());
		assertEquals("[3.20, 3.30, 3.10]", texts(countries, R.id.txt_mecevi_kvota_X).toString());
	}

	@Test
	public void quickPicksGoOnAndOffTheTicketAndTheBadgeCountsThem() {
		MainMenu mm = start("da");
		mm.findViewById(R.id.lay_footer_kladjenje).performClick();
		ExpandableListView list = league(countries());
		// Odd 1 of match 0 and odd X of match 1 make two picks; each idle(100) lets the posted
		// badge update run before the next tap.
		views(list, R.id.layout1).get(0).performClick();
		idle(100);
		views(list, R.id.layoutX).get(1).performClick();
		idle(100);
		assertTrue(MainMenu.txtFooterKrug.isShown());
		assertEquals("2", MainMenu.txtFooterBroj.getText().toString());

		// Tapping the same odd again takes the pick back off, so the badge drops from 2 to 1.
		views(list, R.id.layout1).get(0).performClick();
		idle(100);
		assertEquals("1", MainMenu.txtFooterBroj.getText().toString());
		// The pick that remains is the X on the second match, whose match number is "102".
		assertEquals("102", MojTiket.getMojTiket().get(0).getBrojMeca());
		assertEquals("X", MojTiket.getMojTiket().get(0).getTipovi_kvote().get(0).getTip());
	}

	@Test
	public void uzivoShowsTheLiveSiteAndIzlazClosesTheApp() {
		MainMenu mm = start("da");
		ListView menu = (ListView) mm.findViewById(R.id.drawer_list);
		shadowOf(mm).clickMenuItem(android.R.id.home);
		// Position 3 opens the live page; the drawer closes once the looper is idle, and the
		// WebView loads Ogranicenje.WEB_SITE.
		menu.performItemClick(null, 3, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menu.isShown());
		assertEquals("Uživo", mm.getActionBar().getTitle().toString());
		assertEquals(Ogranicenje.WEB_SITE, shadowOf((WebView) mm.findViewById(R.id.webview)).getLastLoadedUrl());

		// Position 13 asks for confirmation. The positive button finishes MainMenu and starts an
		// intent, and a SplashScreen given that intent finishes without starting anything.
		menu.performItemClick(null, 13, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mm.isFinishing());
		Intent exit = shadowOf(mm).getNextStartedActivity();
		SplashScreen splash = Ekran.start(SplashScreen.class, exit);
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void firstUseTourWalksHomeThenLeadsThroughKladjenjeByTouch() {
		MainMenu mm = start(null);
		// Each of the six home steps has a "Dalje" button. After the sixth click the tour shows a
		// "Klađenje" step that has no button.
		for (String step : new String[] { "Glavni meni", "Pomoć", "Početna", "Klađenje", "Uživo", "Moj tiket" }) {
			cekaj(() -> !tour(mm).isEmpty());
			assertEquals(step, tour(mm).get(0));
			button(mm, "Dalje").performClick();
		}
		assertEquals("Klađenje", tour(mm).get(0));
		assertNull(button(mm, "Dalje"));

		// a step without a button is passed by touching its target through the overlay
		touch(mm, mm.findViewById(R.id.btn_kladjenje));
		assertEquals("Klađenje", mm.getActionBar().getTitle().toString());
		ExpandableListView countries = countries();
		// On the Klađenje page the tour resumes once the country list is loaded. Two "Dalje"
		// clicks past "Vremenska ponuda" reach "Zemlje", whose target is the first country row.
		cekaj(() -> tour(mm).contains("Vremenska ponuda"));
		button(mm, "Dalje").performClick();
		button(mm, "Dalje").performClick();
		assertEquals("Zemlje", tour(mm).get(0));
		touch(mm, countries.findViewById(R.id.txtTitleCountry));
		cekaj(() -> tour(mm).contains("Lige"));
		touch(mm, countries.findViewById(R.id.txtTitleLiga));
		cekaj(() -> tour(mm).contains("Kvote"));
		// Touching odd 1 through the overlay both moves the tour to "Meč" and puts the pick on the
		// slip.
		touch(mm, countries.findViewById(R.id.layout1));
		assertEquals("Meč", tour(mm).get(0));
		assertEquals("1", MainMenu.txtFooterBroj.getText().toString());
	}

	@Test
	public void tourEndButtonOnTheTicketStopsTheTourForGood() {
		MainMenu mm = start(null);
		cekaj(() -> !tour(mm).isEmpty());
		// One match is put on the slip so the ticket screen has a match row for the tour to point
		// at.
		MojTiket.addUtakmica(mm, "1", "1001", "101", "Partizan - Crvena zvezda", "", "1", "KI", "1", "2.10", null, null, "1", "11");
		MyTicket ticket = Ekran.start(MyTicket.class, new Intent("com.application.mojtiket.MyTicket"));
		cekaj(() -> button(ticket, "Dalje") != null);
		button(ticket, "Dalje").performClick();
		touch(ticket, ticket.findViewById(R.id.lay_moj_tiket_mec_x));
		cekaj(() -> button(ticket, "Kraj") != null);
		button(ticket, "Kraj").performClick();
		// "Kraj" stores "animation" = "da", so a new MainMenu shows no overlay even after 3
		// seconds.
		assertEquals("da", PreferenceManager.getDefaultSharedPreferences(ticket).getString("animation", ""));

		MainMenu again = Ekran.start(MainMenu.class, new Intent());
		idle(3000);
		assertTrue(tour(again).isEmpty());
	}

	@Test
	public void ticketHelpPutsTheExampleMatchAloneOnTheTicket() {
		MainMenu mm = start("da");
		// Two matches go on the slip before help is opened on the ticket screen.
		MojTiket.addUtakmica(mm, "1", "1001", "101", "Partizan - Crvena zvezda", "", "1", "KI", "1", "2.10", null, null, "1", "11");
		MojTiket.addUtakmica(mm, "1", "1002", "102", "Vojvodina - Čukarički", "", "2", "KI", "X", "3.30", null, null, "1", "11");
		MyTicket ticket = Ekran.start(MyTicket.class, new Intent("com.application.mojtiket.MyTicket"));
		shadowOf(ticket).clickMenuItem(R.id.action_help);
		// Opening help replaces the whole slip with one example match, "Domaćin - Gost". The badge
		// shows 1, the ticket screen finishes, and MainMenu starts the ticket screen again.
		assertEquals(1, MojTiket.getMojTiket().size());
		assertEquals("Domaćin - Gost", MojTiket.getMojTiket().get(0).getUtakmica());
		assertEquals("1", MainMenu.txtFooterBroj.getText().toString());
		assertTrue(ticket.isFinishing());
		assertEquals("com.application.mojtiket.MyTicket", shadowOf(mm).getNextStartedActivity().getAction());
	}

	@Test
	public void screenTurnedWhileCountriesLoadReCreatesTheTabsAndDropsTheOldAnswer() {
		MainMenu mm = start("da");
		// A second MainMenu is built through a controller so it can be recreated while its fetch
		// is still pending.
		ActivityController<MainMenu> c = Robolectric.buildActivity(MainMenu.class, mm.getIntent()).setup();
		PausedExecutorService fetch = new PausedExecutorService();
		// With AsyncTask work held in a paused executor, the tap on the Kladjenje footer only
		// queues the countries fetch, and cekaj waits until it is queued.
		ShadowPausedAsyncTask.overrideExecutor(fetch);
		c.get().findViewById(R.id.lay_footer_kladjenje).performClick();
		cekaj(fetch::hasQueuedTasks);
		c.recreate();
		// After recreation, later tasks use the normal executor again; only the held fetch runs
		// against the stub's update error.
		ShadowPausedAsyncTask.overrideExecutor(null);
		StubServer.state().updateError = "Instalirajte novu verziju";
		// The finally block clears the error even if the run throws, because the StubServer state
		// is shared by later tests.
		try {
			fetch.runAll();
			idle(1500);
		} finally {
			StubServer.state().updateError = null;
		}
		// The recreated screen still shows "Početna", so the old task's answer did not switch it.
		assertEquals("Početna", c.get().getActionBar().getTitle().toString());
	}

	@Test
	public void aQuickPickRedrawsTheLeagueOnce() {
		MainMenu mm = start("da");
		mm.findViewById(R.id.lay_footer_kladjenje).performClick();
		ExpandableListView countries = league(countries());
		// A one-element array lets the anonymous observer increment a counter the test then reads.
		int[] changes = { 0 };
		((ExpandableListView) countries.findViewById(R.id.lista_lige)).getExpandableListAdapter()
				.registerDataSetObserver(new DataSetObserver() {
					public void onChanged() {
						changes[0]++;
					}
				});
		views(countries, R.id.layout1).get(0).performClick();
		idle(1000);
		// One quick pick, given a second for posted work, must notify the league adapter exactly
		// once.
		assertEquals(1, changes[0]);
	}

	@Test
	public void anOpenLeagueBoundOnANewRowKeepsItsMatches() {
		MainMenu mm = start("da");
		mm.findViewById(R.id.lay_footer_kladjenje).performClick();
		ExpandableListView countries = league(countries());
		Object matches = ((ExpandableListView) countries.findViewById(R.id.lista_lige)).getExpandableListAdapter();
		// getChildView with a null convertView builds a new row; its nested league list must get
		// the same adapter object and keep group 0 expanded.
		View row = countries.getExpandableListAdapter().getChildView(0, 0, false, null, countries);
		ExpandableListView league = (ExpandableListView) row.findViewById(R.id.lista_lige);
		assertEquals(matches, league.getExpandableListAdapter());
		assertTrue(league.isGroupExpanded(0));
	}

	@Test
	public void aTourWithNoStepsClosesQuietly() {
		MainMenu mm = start("da");
		// An anonymous MyShowCase gets five empty lists, and its setup methods are overridden to
		// do nothing, so showCaseAnimation runs with no steps at all.
		new MyShowCase(mm, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), "Dalje") {
			public void showCase() {
			}

			public void initHelpFooter() {
			}

			public void initHelpMenu() {
			}

			public void initHelpContent() {
			}
		}.showCaseAnimation();
		// No ShowcaseView text is left over the activity.
		assertTrue(tour(mm).isEmpty());
	}
}

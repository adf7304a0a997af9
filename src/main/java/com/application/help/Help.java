/*
 * Builds guided on-screen tours for the app's screens, one public static method per screen. Each
 * method fills five parallel lists (target view, title, description and two boolean flags), so
 * index i of every list describes step i, and passes them to an anonymous MyShowCase subclass.
 * That subclass's showCase runs the menu, content and footer hooks in a fixed order and then
 * starts the animation. The lists are filled only when showCase runs, after the constructor
 * already holds them, so the order of the hook calls sets the order of the steps. Every method
 * stores its tour in the one static help field, so isShown and quit act on the tour built last.
 */
package com.application.help;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.github.amlcurran.showcaseview.targets.ActionItemTarget;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.valvovel.android.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("NewApi")
public class Help {

	// help
	private static MyShowCase help;

	/**
	 * Text for the end button. Only dontShowAgain sets it, so it stays null until that method has
	 * run once.
	 */
	private static String btnKraj;
	/**
	 * Text for the next button, read again from resources at the start of every tour method, so it
	 * uses whatever locale is configured at that moment.
	 */
	private static String bntDalje;

	/*
	 * will be true if can be seen
	 */
	public static Boolean isShown() {
		// Defaults to false for two cases: no tour has been built yet (help is null and the call
		// throws), or the tour's own isShown throws. The catch turns both into false.
		Boolean isShown = false;
		try {
			isShown = help.isShown();
		} catch (Exception e) {
			isShown = false;
		}
		return isShown;
	}

	/**
	 * Closes the last built tour. Before any tour exists help is null, and that exception, like
	 * any other from quit, is swallowed, so callers need no null check.
	 */
	public static void quit() {
		try {
			help.quit();
		} catch (Exception e) {
		}
	}

	/**
	 * Start-screen tour: two action bar steps, then four footer tabs, then the main content
	 * button, seven steps in all.
	 */
	public static void pocetna(final Activity activity) {

		/*
		 * Interface
		 */
		List<Target> components = new ArrayList<Target>();
		// The five lists must stay the same length. Each hook appends exactly one entry per list
		// for every target it adds, so a step's title, description and flags sit at the same index
		// as its view.
		List<String> titles = new ArrayList<String>();
		List<String> descriptions = new ArrayList<String>();
		List<Boolean> hands = new ArrayList<Boolean>();
		List<Boolean> buttons = new ArrayList<Boolean>();

		// initialization
		bntDalje = activity.getResources().getString(R.string.help_btn_next);

		// show case
		help = new MyShowCase(activity, components, titles, descriptions, hands,
				buttons, bntDalje) {

			// show case
			public void showCase() {
				// Here the footer hook runs before the content hook, unlike every other tour, so
				// the four footer tabs are shown before the btn_kladjenje step.
				initHelpMenu();
				initHelpFooter();
				initHelpContent();
				// Runs last, once all three hooks have filled the lists the constructor received.
				showCaseAnimation();
			}

			// menu
			@SuppressLint("InlinedApi")
			public void initHelpMenu() {

				// views
				Target drawer_layout = new ViewTarget(android.R.id.home,
						activity);
				// Both targets are resolved against the activity passed in: the first by the
				// platform home id, the second as the action bar item with id action_help.
				ActionItemTarget action_help = new ActionItemTarget(activity,
						R.id.action_help);

				// add view
				components.add(drawer_layout);
				components.add(action_help);

				// add title
				titles.add(activity.getResources().getString(
						R.string.help_pocetna_menu_title));
				// Titles and descriptions are appended in the same order as the two components
				// above: menu first, then help.
				titles.add(activity.getResources().getString(
						R.string.help_pocetna_pomoc_title));

				// add description
				descriptions.add(activity.getResources().getString(
						R.string.help_pocetna_menu_desc));
				descriptions.add(activity.getResources().getString(
						R.string.help_pocetna_pomoc_desc));

				// add hand
				hands.add(false);
				// Both menu steps get hand false and button true. The flags are only stored here;
				// what they change is decided inside MyShowCase.
				hands.add(false);

				// add button
				buttons.add(true);
				buttons.add(true);

			}

			// content
			public void initHelpContent() {
				// views
				Target btn_kladjenje = new ViewTarget(R.id.btn_kladjenje,
						activity);

				// add view
				components.add(btn_kladjenje);

				// add title
				titles.add(activity.getResources().getString(
						R.string.help_pocetna_btn_kladjenje_title));

				// add description
				descriptions.add(activity.getResources().getString(
						R.string.help_pocetna_btn_kladjenje_desc));

				// add hand
				hands.add(true);

				// add button
				buttons.add(false);
			}

			// footer
			public void initHelpFooter() {

				// views
				Target lay_footer_pocetna = new ViewTarget(
						R.id.lay_footer_pocetna, activity);
				// The four footer tabs are added in the same order as their titles and
				// descriptions below, so entries 2 to 5 of every list describe the same tab.
				Target lay_footer_kladjenje = new ViewTarget(
						R.id.lay_footer_kladjenje, activity);
				Target lay_footer_live = new ViewTarget(R.id.lay_footer_live,
						activity);
				Target lay_footer_moj_tiket = new ViewTarget(
						R.id.lay_footer_moj_tiket, activity);

				// add view
				components.add(lay_footer_pocetna);
				components.add(lay_footer_kladjenje);
				components.add(lay_footer_live);
				components.add(lay_footer_moj_tiket);

				// add title
				titles.add(activity.getResources().getString(
						R.string.help_pocetna_footer_pocetna_title));
				titles.add(activity.getResources().getString(
						R.string.help_pocetna_footer_kladjenje_title));
				titles.add(activity.getResources().getString(
						R.string.help_pocetna_footer_live_title));
				titles.add(activity.getResources().getString(
						R.string.help_pocetna_footer_moj_tiket_title));

				// add description
				descriptions.add(activity.getResources().getString(
						R.string.help_pocetna_footer_pocetna_desc));
				descriptions.add(activity.getResources().getString(
						R.string.help_pocetna_footer_kladjenje_desc));
				descriptions.add(activity.getResources().getString(
						R.string.help_pocetna_footer_live_desc));
				descriptions.add(activity.getResources().getString(
						R.string.help_pocetna_footer_moj_tiket_desc));

				// add hand
				hands.add(false);
				hands.add(false);
				hands.add(false);
				hands.add(false);

				// add button
				buttons.add(true);
				buttons.add(true);
				buttons.add(true);
				buttons.add(true);

			}
		};
		// show case
		help.showCase();
	}

	// vremenska
	@SuppressLint("NewApi")
	public static void kladjenje(final Activity activity) {

		/*
		 * Interface
		 */
		List<Target> components = new ArrayList<Target>();
		// Betting-screen tour: one action bar step (action_vremenska), then the pager and the
		// country title. Its footer hook adds nothing, so the tour has three steps.
		List<String> titles = new ArrayList<String>();
		List<String> descriptions = new ArrayList<String>();
		List<Boolean> hands = new ArrayList<Boolean>();
		List<Boolean> buttons = new ArrayList<Boolean>();

		// initialization
		bntDalje = activity.getResources().getString(R.string.help_btn_next);

		// show case
		help = new MyShowCase(activity, components, titles, descriptions, hands,
				buttons, bntDalje) {

			// show case
			public void showCase() {
				initHelpMenu();
				initHelpContent();
				initHelpFooter();
				showCaseAnimation();
			}

			// menu
			public void initHelpMenu() {

				// views
				ActionItemTarget action_vremenska = new ActionItemTarget(
						activity, R.id.action_vremenska);

				// add view
				components.add(action_vremenska);

				// add title
				titles.add(activity.getResources().getString(
						R.string.help_kladjenje_vremenska_title));

				// add description
				descriptions.add(activity.getResources().getString(
						R.string.help_kladjenje_vremenska_desc));

				// add hand
				hands.add(false);

				// add button
				buttons.add(true);

			}

			// content
			@SuppressLint("NewApi")
			public void initHelpContent() {
				// views
				Target pager = new ViewTarget(R.id.pager, activity);
				// The second content target is the country title view, and its strings are
				// appended second below.
				Target txtTitle = new ViewTarget(R.id.txtTitleCountry, activity);

				// add view
				components.add(pager);
				components.add(txtTitle);

				// add title
				titles.add(activity.getResources().getString(
						R.string.help_kladjenje_pager_title));
				titles.add(activity.getResources().getString(
						R.string.help_kladjenje_country_title));

				// add description
				descriptions.add(activity.getResources().getString(
						R.string.help_kladjenje_pager_desc));
				descriptions.add(activity.getResources().getString(
						R.string.help_kladjenje_country_desc));

				// add hand
				hands.add(true);
				hands.add(true);

				// add button
				buttons.add(true);
				// As in every tour built from lists, the final step is the one with button false.
				// Here that is the country title; in the start tour it is btn_kladjenje.
				buttons.add(false);
			}

			// footer
			public void initHelpFooter() {

			}
		};
		// show case
		help.showCase();
	}

	// list group
	public static void kladjenjeListGroup(final Activity activity) {

		/*
		 * Interface
		 */
		List<Target> components = new ArrayList<Target>();
		// League tour: a single step on txtTitleLiga. The menu and footer hooks are empty, so the
		// lists end up one entry long.
		List<String> titles = new ArrayList<String>();
		List<String> descriptions = new ArrayList<String>();
		List<Boolean> hands = new ArrayList<Boolean>();
		List<Boolean> buttons = new ArrayList<Boolean>();

		// initialization
		bntDalje = activity.getResources().getString(R.string.help_btn_next);

		// show case
		help = new MyShowCase(activity, components, titles, descriptions, hands,
				buttons, bntDalje) {

			// show case
			public void showCase() {
				// The empty hooks still run in the same order, so extending a tour only means
				// filling a hook.
				initHelpMenu();
				initHelpContent();
				initHelpFooter();
				showCaseAnimation();
			}

			// menu
			public void initHelpMenu() {

			}

			// content
			@SuppressLint("NewApi")
			public void initHelpContent() {
				// views
				Target liga = new ViewTarget(R.id.txtTitleLiga, activity);

				// add view
				components.add(liga);

				// add title
				titles.add(activity.getResources().getString(
						R.string.help_kladjenje_liga_title));

				// add description
				descriptions.add(activity.getResources().getString(
						R.string.help_kladjenje_liga_desc));

				// add hand
				hands.add(true);

				// add button
				buttons.add(false);
			}

			// footer
			public void initHelpFooter() {

			}
		};
		// show case
		help.showCase();
	}

	// list child
	public static void kladjenjeListChild(final Activity activity) {

		/*
		 * Interface
		 */
		List<Target> components = new ArrayList<Target>();
		// Single-step tour on the view with id layout1, with the help_kladjenje_tip strings. Menu
		// and footer add nothing.
		List<String> titles = new ArrayList<String>();
		List<String> descriptions = new ArrayList<String>();
		List<Boolean> hands = new ArrayList<Boolean>();
		List<Boolean> buttons = new ArrayList<Boolean>();

		// initialization
		bntDalje = activity.getResources().getString(R.string.help_btn_next);

		// show case
		help = new MyShowCase(activity, components, titles, descriptions, hands,
				buttons, bntDalje) {

			// show case
			public void showCase() {
				initHelpMenu();
				initHelpContent();
				initHelpFooter();
				showCaseAnimation();
			}

			// menu
			public void initHelpMenu() {

			}

			// content
			@SuppressLint("NewApi")
			public void initHelpContent() {
				// views
				Target layout1 = new ViewTarget(R.id.layout1, activity);

				// add view
				components.add(layout1);

				// add title
				titles.add(activity.getResources().getString(
						R.string.help_kladjenje_tip_title));

				// add description
				descriptions.add(activity.getResources().getString(
						R.string.help_kladjenje_tip_desc));

				// add hand
				hands.add(true);

				// add button
				buttons.add(false);
			}

			// footer
			public void initHelpFooter() {

			}
		};
		// show case
		help.showCase();
	}

	// list child
	public static void kladjenjeListChildNext(final Activity activity) {

		/*
		 * Interface
		 */
		List<Target> components = new ArrayList<Target>();
		// Single-step tour on txt_moj_tiket_utakmica, with hand true and button false.
		List<String> titles = new ArrayList<String>();
		List<String> descriptions = new ArrayList<String>();
		List<Boolean> hands = new ArrayList<Boolean>();
		List<Boolean> buttons = new ArrayList<Boolean>();

		// initialization
		bntDalje = activity.getResources().getString(R.string.help_btn_next);

		// show case
		help = new MyShowCase(activity, components, titles, descriptions, hands,
				buttons, bntDalje) {

			// show case
			public void showCase() {
				initHelpMenu();
				initHelpContent();
				initHelpFooter();
				showCaseAnimation();
			}

			// menu
			public void initHelpMenu() {

			}

			// content
			@SuppressLint("NewApi")
			public void initHelpContent() {
				// views
				Target utakmica = new ViewTarget(R.id.txt_moj_tiket_utakmica,
						activity);
				// add view
				components.add(utakmica);

				// add title
				titles.add(activity.getResources().getString(
						R.string.help_kladjenje_utakmica_title));

				// add description
				descriptions.add(activity.getResources().getString(
						R.string.help_kladjenje_utakmica_desc));

				// add hand
				hands.add(true);

				// add button
				buttons.add(false);
			}

			// footer
			public void initHelpFooter() {

			}
		};
		// show case
		help.showCase();
	}

	// detalji
	public static void detalji(final Activity activity) {

		/*
		 * Interface
		 */
		List<Target> components = new ArrayList<Target>();
		// Details-screen tour: three steps, all added in initHelpContent. In order they are the
		// title txt_naslov, the view layX and the footer tab lay_footer_moj_tiket.
		List<String> titles = new ArrayList<String>();
		List<String> descriptions = new ArrayList<String>();
		List<Boolean> hands = new ArrayList<Boolean>();
		List<Boolean> buttons = new ArrayList<Boolean>();

		// initialization
		bntDalje = activity.getResources().getString(R.string.help_btn_next);

		// show case
		help = new MyShowCase(activity, components, titles, descriptions, hands,
				buttons, bntDalje) {

			// show case
			public void showCase() {
				initHelpMenu();
				initHelpContent();
				initHelpFooter();
				showCaseAnimation();
			}

			// menu
			public void initHelpMenu() {

			}

			// content
			@SuppressLint("NewApi")
			public void initHelpContent() {
				// views
				Target title = new ViewTarget(R.id.txt_naslov, activity);
				// The variable is named layout1, but it targets R.id.layX, not R.id.layout1.
				Target layout1 = new ViewTarget(R.id.layX, activity);
				Target lay_footer_moj_tiket = new ViewTarget(
						R.id.lay_footer_moj_tiket, activity);

				// add view
				components.add(title);
				components.add(layout1);
				components.add(lay_footer_moj_tiket);

				// add title
				titles.add(activity.getResources().getString(
						R.string.help_detalji_naslov_title));
				titles.add(activity.getResources().getString(
						R.string.help_detalji_tip_title));
				titles.add(activity.getResources().getString(
						R.string.help_detalji_btn_moj_tiket_title));

				// add description
				descriptions.add(activity.getResources().getString(
						R.string.help_detalji_naslov_desc));
				descriptions.add(activity.getResources().getString(
						R.string.help_detalji_tip_desc));
				descriptions.add(activity.getResources().getString(
						R.string.help_detalji_btn_moj_tiket_desc));

				// add hand
				hands.add(false);
				// Flags by index: hand false, true, true and button true, true, false. So step 0
				// (title) is the only one with hand false, and step 2 (footer tab) the only one
				// with button false.
				hands.add(true);
				hands.add(true);

				// add button
				buttons.add(true);
				buttons.add(true);
				buttons.add(false);
			}

			// footer
			public void initHelpFooter() {

			}
		};
		// show case
		help.showCase();
	}

	// moj tiket
	public static void mojTiket(final Activity activity) {

		/*
		 * Interface
		 */
		List<Target> components = new ArrayList<Target>();
		// Ticket-screen tour: two steps, first the separator layout, then lay_moj_tiket_mec_x.
		List<String> titles = new ArrayList<String>();
		List<String> descriptions = new ArrayList<String>();
		List<Boolean> hands = new ArrayList<Boolean>();
		List<Boolean> buttons = new ArrayList<Boolean>();

		// initialization
		bntDalje = activity.getResources().getString(R.string.help_btn_next);

		// show case
		help = new MyShowCase(activity, components, titles, descriptions, hands,
				buttons, bntDalje) {

			// show case
			public void showCase() {
				initHelpMenu();
				initHelpContent();
				initHelpFooter();
				showCaseAnimation();
			}

			// menu
			public void initHelpMenu() {

			}

			// content
			@SuppressLint("NewApi")
			public void initHelpContent() {
				// views
				Target lay_moj_tiket_separator = new ViewTarget(
						R.id.lay_moj_tiket_separator, activity);
				Target lay_moj_tiket_mec_x = new ViewTarget(
						R.id.lay_moj_tiket_mec_x, activity);

				// add view
				components.add(lay_moj_tiket_separator);
				components.add(lay_moj_tiket_mec_x);

				// add title
				titles.add(activity.getResources().getString(
						R.string.help_moj_tiket_separator_title));
				titles.add(activity.getResources().getString(
						R.string.help_moj_tiket_mec_x_title));

				// add description
				descriptions.add(activity.getResources().getString(
						R.string.help_moj_tiket_separator_desc));
				descriptions.add(activity.getResources().getString(
						R.string.help_moj_tiket_mec_x_desc));

				// add hand
				hands.add(false);
				// Step 0 (separator) gets hand false and button true. Step 1 (lay_moj_tiket_mec_x)
				// gets hand true and button false.
				hands.add(true);

				// add button
				buttons.add(true);
				buttons.add(false);
			}

			// footer
			public void initHelpFooter() {

			}
		};
		// show case
		help.showCase();
	}

	// wizard, funkcija se poziva kad woice dont show again
	public static void dontShowAgain(final Activity activity) {

		// initialization
		btnKraj = activity.getResources().getString(R.string.help_btn_end);
		// This tour uses the one-argument constructor, so no step lists exist. Its showCase only
		// calls showCaseEmpty with the help_again title and description and passes btnKraj for
		// both button text arguments. btnKraj is set just above so it is not null there.
		bntDalje = activity.getResources().getString(R.string.help_btn_next);

		// show case
		help = new MyShowCase(activity) {

			// show case
			public void showCase() {
				// showCaseEmpty
				showCaseEmpty(
						activity.getResources().getString(
								R.string.help_again_title), activity
								.getResources().getString(
										R.string.help_again_desc), Help.btnKraj,
						Help.btnKraj);
			}

			// menu
			public void initHelpMenu() {

			}

			// content
			public void initHelpContent() {

			}

			// footer
			public void initHelpFooter() {

			}
		};
		// show case
		help.showCase();
	}
}

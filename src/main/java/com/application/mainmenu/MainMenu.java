/*
 * Runs the main screen: onCreate loads the settings and applies the stored theme before
 * super.onCreate, sets the locale, then wires the menu list and the four footer buttons, both of
 * which call otvoriStranu. otvoriStranu starts another activity, shows a dialog or hands the page
 * number to prikaziStranu, which resets the action bar and swaps a new MenuFragment into
 * content_frame. The field strana records that page and steers back, refresh and the visible
 * actions. Static fields let other classes reach this activity, its settings and the footer badge,
 * and brFooter lets another activity request a page for onResume to open.
 */
package com.application.mainmenu;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.application.Ogranicenje;
import com.application.SplashScreen;
import com.application.help.Help;
import com.application.json.adapter.MenuAdapter;
import com.application.json.phpstruct.SportJson;
import com.application.mojtiket.MojTiket;
import com.application.myprofile.LoginJson;
import com.application.myprofile.UserData;
import com.application.settings.SavedSettings;
import com.application.settings.SheredSettings;
import com.valvovel.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Glavni ekran: meni (drawer_list), strane MenuFragment-a u content_frame i footer. Stavke menija
 * su po redu iz R.array.menu_item: 0 pocetna, 1 kladjenje, 2 vremenska ponuda, 3 uzivo, 4 jackpot,
 * 5 moj tiket, 6 moji tiketi, 7 transakcije, 8 aktivacija uplate, 9 najava isplate, 10 pravila,
 * 11 podesavanja, 12 pomoc, 13 izlaz.
 */
@SuppressLint("NewApi")
public class MainMenu extends FragmentActivity {

	/**
	 * Set in onCreate to the newest instance. msg and addExampleGame use it, so they work only
	 * after a MainMenu has been created.
	 */
	public static Activity activity;
	/**
	 * Filled by getData from the stored settings plus defaults. onCreate and onResume read the
	 * theme, language and animation from it.
	 */
	public static SavedSettings save;
	public static SheredSettings settings_user;
	/**
	 * The badge and its count are static so that addExampleGame can refresh them. They point at
	 * the views of the latest onCreate.
	 */
	public static RelativeLayout txtFooterKrug;
	public static TextView txtFooterBroj;
	// strana koju MainMenu otvara kad se vrati iz druge aktivnosti: 0, 1 ili 3, -1 nijedna
	public static int brFooter = -1;
	public static boolean helpKladjenjeState = false;

	private SheredSettings settings;
	private ActionBar actionBar;
	private ListView drawerList;
	private LinearLayout layFooterPocetna, layFooterKladjenje, layFooterLive, layFooterMojTiket;
	/**
	 * Titles from R.array.menu_item, indexed by the same page number that otvoriStranu,
	 * prikaziStranu and the footer use.
	 */
	private String[] menuArray;
	// strana koja je trenutno prikazana
	private int strana = -1;

	// ikonice stavki menija (ikonice iz androida, po redu menu_item)
	private static final int[] IKONE = { android.R.drawable.ic_menu_myplaces, android.R.drawable.ic_menu_agenda,
			android.R.drawable.ic_menu_recent_history, android.R.drawable.ic_media_play, android.R.drawable.star_big_on,
			android.R.drawable.ic_menu_edit, android.R.drawable.ic_menu_view, android.R.drawable.ic_menu_sort_by_size,
			android.R.drawable.ic_input_add, android.R.drawable.ic_menu_send, android.R.drawable.ic_menu_info_details,
			android.R.drawable.ic_menu_preferences, android.R.drawable.ic_menu_help,
			android.R.drawable.ic_menu_close_clear_cancel };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// tema mora pre super.onCreate
		getData();
		// The theme is stored as a decimal string, so it is parsed here. A non-numeric value
		// throws NumberFormatException before any layout exists.
		setTheme(Integer.parseInt(save.getTheme()));
		super.onCreate(savedInstanceState);
		// The locale changes before setContentView and before menu_item is read, so the layout and
		// the titles load in the chosen language.
		setLanguage();

		activity = this;
		settings_user = new SheredSettings(this, "UserInfo");
		// a pager left by an earlier MainMenu (screen turned) went with that activity
		MenuFragment.viewPager = null;

		setContentView(R.layout.main_menu);
		actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		menuArray = getResources().getStringArray(R.array.menu_item);

		initMenu();
		initFooter();

		// prvi put (animation nije "da") pocetna sa help-om, inace samo pocetna
		if (save.getAnim().isEmpty()) {
			pomoc();
		} else {
			prikaziStranu(0, null);
		}
	}

	/**
	 * Reads five values from the default settings store into a new SavedSettings, with a default
	 * for interval, tema and jezik when they are empty. For example, a fresh install gets interval
	 * 2000 and language sr. Animation has no default, so whatever is stored is kept, and
	 * onCreate's first-run test depends on it being empty.
	 */
	private void getData() {
		save = new SavedSettings();
		settings = new SheredSettings(this);
		Boolean splashScreen = settings.readDataBoolean("pocetna");
		String interval = settings.read("interval");
		String tema = settings.read("tema");
		String jezik = settings.read("jezik");
		String anim = settings.readDataString("animation");
		if (interval.isEmpty()) interval = "2000";
		// The default theme string is the same one onResume compares against when it picks the
		// footer drawables.
		if (tema.isEmpty()) tema = "2131165196";
		if (jezik.isEmpty()) jezik = "sr";
		save.setSplashScreen(splashScreen);
		save.setSplashScreenTime(interval);
		save.setTheme(tema);
		save.setLanguage(jezik);
		save.setAnim(anim);
	}

	// postavim jezik
	private void setLanguage() {
		// Builds a locale from the stored code, makes it the JVM default and pushes it into the
		// base context's resources, so later getString and getStringArray calls return that
		// language.
		Locale locale = new Locale(save.getLanguage());
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}

	// meni sa leve strane, otvara se i zatvara home dugmetom
	private void initMenu() {
		// Decodes the 14 IKONE icons in order, one for each of the 14 menu_item positions in the
		// class comment, so both lists must keep the same length and order.
		ArrayList<Bitmap> img = new ArrayList<Bitmap>();
		for (int ikona : IKONE) img.add(BitmapFactory.decodeResource(getResources(), ikona));
		drawerList = (ListView) findViewById(R.id.drawer_list);
		drawerList.setAdapter(new MenuAdapter(this, img, new ArrayList<String>(Arrays.asList(menuArray))));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks are ignored while a help overlay is shown. Otherwise the list is hidden
				// before the page opens.
				if (!Help.isShown()) {
					drawerList.setVisibility(View.GONE);
					otvoriStranu(position);
				}
			}
		});
	}

	private void initFooter() {
		layFooterPocetna = (LinearLayout) findViewById(R.id.lay_footer_pocetna);
		layFooterKladjenje = (LinearLayout) findViewById(R.id.lay_footer_kladjenje);
		layFooterLive = (LinearLayout) findViewById(R.id.lay_footer_live);
		layFooterMojTiket = (LinearLayout) findViewById(R.id.lay_footer_moj_tiket);
		((TextView) findViewById(R.id.txt_footer_pocetna)).setText(menuArray[0]);
		((TextView) findViewById(R.id.txt_footer_kladjenje)).setText(menuArray[1]);
		((TextView) findViewById(R.id.txt_footer_live)).setText(menuArray[3]);
		((TextView) findViewById(R.id.txt_footer_moj_tiket)).setText(menuArray[5]);
		txtFooterKrug = (RelativeLayout) findViewById(R.id.txt_footer_krug);
		txtFooterBroj = (TextView) findViewById(R.id.txt_footer_broj);

		// footer: 0 pocetna, 1 kladjenje, 3 uzivo, 5 moj tiket
		int[] strane = { 0, 1, 3, 5 };
		// dugmad and strane are parallel arrays: button i opens page strane[i]. The page is copied
		// into the final local s because the listener captures it.
		LinearLayout[] dugmad = { layFooterPocetna, layFooterKladjenje, layFooterLive, layFooterMojTiket };
		for (int i = 0; i < dugmad.length; i++) {
			final int s = strane[i];
			dugmad[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Help.isShown()) otvoriStranu(s);
				}
			});
		}
	}

	// stavka menija ili footer-a
	public void otvoriStranu(int pozicija) {
		// Routes a page number. 2 opens the time dialog for all sports, 5 starts MyTicket, 11
		// finishes this activity and starts settings, 12 shows help and 13 asks before exit. Every
		// other number becomes a MenuFragment page, and only 3 gets a link, Ogranicenje.WEB_SITE,
		// so it shows as a web page.
		switch (pozicija) {
		case 2:
			vremenska(true);
			break;
		case 5:
			openLayout("com.application.mojtiket.MyTicket");
			break;
		case 11:
			// UserSettingActivity na back otvara novi MainMenu (sa novom temom i jezikom)
			finish();
			openLayout("com.application.settings.UserSettingActivity");
			break;
		case 12:
			pomoc();
			break;
		case 13:
			msgYesNo(getString(R.string.backMsgMsg));
			break;
		default:
			prikaziStranu(pozicija, (pozicija == 3) ? Ogranicenje.WEB_SITE : null);
		}
	}

	// prikazuje stranu MenuFragment-a u content_frame; link != null je webview strana
	public void prikaziStranu(int pozicija, String link) {
		// tabovi sporta pripadaju strani kladjenja, sklanjam ih pre nove strane
		if (MenuFragment.viewPager != null) {
			MenuFragment.viewPager.setAdapter(null);
			MenuFragment.viewPager = null;
		}
		// Every page starts from a tab-free action bar in standard mode, titled with its menu_item
		// entry.
		actionBar.removeAllTabs();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(menuArray[pozicija]);
		// strana is updated before the fragment commits, so onBackPressed, refresh and
		// onPrepareOptionsMenu already see the new page.
		strana = pozicija;

		MenuFragment fragment = new MenuFragment();
		Bundle args = new Bundle();
		args.putInt("strana", pozicija);
		args.putString("link", link);
		// The page number and link travel in the arguments. A new fragment replaces the old one
		// every time, even for the same page, which is how refresh reloads it.
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		invalidateOptionsMenu();
	}

	// izbor vremena (btn_vremenska): sve = svi sportovi, inace izabrani sport
	private void vremenska(final boolean sve) {
		// Shows three buttons whose ids map to hours: btn_tri_sata gives "3",
		// btn_dvadesetcetri_sata gives "24", and any other click, btn_tri_dana, falls through to
		// "72". With sve true, VremenskaAll gets only the time. Otherwise Vremenska also gets the
		// id and name of the sport at the selected tab index.
		View layout = getLayoutInflater().inflate(R.layout.btn_vremenska, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(menuArray[2]).setView(layout).create();
		View.OnClickListener klik = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// vreme u satima
				String time = "72";
				if (v.getId() == R.id.btn_tri_sata) time = "3";
				else if (v.getId() == R.id.btn_dvadesetcetri_sata) time = "24";
				Intent open;
				if (sve) {
					open = new Intent("com.application.vremenska.VremenskaAll");
				} else {
					// Needs the sport list to have an entry at the selected tab. This path starts
					// from the time action, which onPrepareOptionsMenu shows only on page 1.
					SportJson sport = SplashScreen.arrayListSport.get(MenuFragment.selected_tab_index);
					open = new Intent("com.application.vremenska.Vremenska");
					open.putExtra("sport_id", sport.getIds());
					open.putExtra("sport", sport.getSport());
				}
				open.putExtra("time", time);
				startActivity(open);
			}
		};
		layout.findViewById(R.id.btn_tri_sata).setOnClickListener(klik);
		layout.findViewById(R.id.btn_dvadesetcetri_sata).setOnClickListener(klik);
		layout.findViewById(R.id.btn_tri_dana).setOnClickListener(klik);
		dialog.show();
	}

	// help: na strani kladjenja njen help, inace pocetna i njen help
	private void pomoc() {
		// On page 1 the help is shown at once over the current page. From any other page, page 0
		// is shown first and Help.pocetna is posted 1000 ms later, so it runs after the commit
		// queued by prikaziStranu.
		if (strana == 1) {
			Help.kladjenje(this);
		} else {
			prikaziStranu(0, null);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Help.pocetna(MainMenu.this);
				}
			}, 1000);
		}
	}

	// izlaz iz aplikacije preko SplashScreen-a sa EXIT
	private void izlaz() {
		Intent intent = new Intent(this, SplashScreen.class);
		// NEW_TASK together with CLEAR_TASK clears the whole task, so only the SplashScreen that
		// receives EXIT remains.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("EXIT", true);
		startActivity(intent);
		finish();
	}

	private void msgYesNo(String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(null);
		alert.setMessage(msg);
		alert.setPositiveButton(getString(R.string.backMsgDa), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				izlaz();
			}
		});
		alert.setNegativeButton(getString(R.string.backMsgNe), null);
		alert.create().show();
	}

	/**
	 * Toasts through the static activity, so a MainMenu must have been created first.
	 */
	public static void msg(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Za help tiketa: na tiketu ostaje samo primer utakmice sa jednim tipom, pa se otvara MyTicket.
	 */
	public static void addExampleGame() {
		// Clearing first leaves the example as the only match. The badge is then refreshed in the
		// same order onResume uses: size, then getVisibility and getCounter.
		MojTiket.clear();
		MojTiket.addUtakmica(activity, "1", activity.getString(R.string.example_game_id_meca),
				activity.getString(R.string.example_game_id_meca), activity.getString(R.string.example_game_utakmica),
				activity.getString(R.string.example_game_pocetak), "1", activity.getString(R.string.example_game_sifra_igre),
				activity.getString(R.string.example_game_tip), activity.getString(R.string.example_game_kvota),
				null, null, "1", "0");
		MojTiket.size();
		txtFooterKrug.setVisibility(MojTiket.getVisibility() ? View.VISIBLE : View.GONE);
		txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
		activity.startActivity(new Intent("com.application.mojtiket.MyTicket"));
	}

	private void openLayout(String name) {
		Intent open = new Intent(name);
		startActivity(open);
	}

	/**
	 * Rebuilds a LoginJson from the UserInfo store. It returns null only when the id, name, both
	 * keys and saldo are all empty; korisnicko and sifra do not count. For example, a store
	 * holding only korisnicko gives null.
	 */
	private LoginJson checkIsUserLogedIn() {
		LoginJson loginJson = new LoginJson();
		loginJson.setId_clana(settings_user.read("id_clana"));
		loginJson.setIme_prezime(settings_user.read("ime_prezime"));
		loginJson.setPrivatekey(settings_user.read("private_key"));
		loginJson.setUserkey(settings_user.read("user_key"));
		loginJson.setSaldo(settings_user.read("saldo"));
		loginJson.setKorisnicko(settings_user.read("korisnicko"));
		loginJson.setSifra(settings_user.read("sifra"));
		if (loginJson.getId_clana().isEmpty() && loginJson.getIme_prezime().isEmpty()
				&& loginJson.getPrivatekey().isEmpty() && loginJson.getUserkey().isEmpty()
				&& loginJson.getSaldo().isEmpty()) loginJson = null;
		return loginJson;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// sa strane kladjenja pretraga izabranog sporta, inace svih
				Intent open = new Intent("com.application.search.Search");
				open.putExtra("search", query);
				open.putExtra("ids", (strana == 1) ? SplashScreen.arrayListSport.get(MenuFragment.selected_tab_index).getIds() : "");
				startActivity(open);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return true;
			}
		});
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.action_help).setVisible(true);
		menu.findItem(R.id.action_user).setVisible(true);
		menu.findItem(R.id.action_search).setVisible(true);
		// Only the betting page, 1, shows the time action, because vremenska(false) reads the
		// selected sport tab.
		menu.findItem(R.id.action_vremenska).setVisible(strana == 1);
		menu.findItem(R.id.action_refresh).setVisible(true);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			drawerList.setVisibility(drawerList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return true;
		case R.id.action_vremenska:
			if (!Help.isShown()) vremenska(false);
			return true;
		case R.id.action_user:
			if (!Help.isShown()) {
				// Login data found in the UserInfo store is put into UserData first. When none is
				// found, UserData's current value decides between the profile and the login
				// screen.
				if (checkIsUserLogedIn() != null) UserData.setLogedUserData(checkIsUserLogedIn());
				if (UserData.getLogedUserData() != null) openLayout("com.application.myprofile.MojProfil");
				else openLayout("com.application.myprofile.LogIn");
			}
			return true;
		case R.id.action_refresh:
			// strana only holds numbers that went through prikaziStranu, so refresh rebuilds the
			// same MenuFragment page as a new instance.
			if (!Help.isShown()) otvoriStranu(strana);
			return true;
		case R.id.action_help:
			if (!Help.isShown()) pomoc();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// back: zatvara meni, pa vraca na pocetnu, pa pita za izlaz
	@Override
	public void onBackPressed() {
		if (drawerList.getVisibility() == View.VISIBLE) {
			drawerList.setVisibility(View.GONE);
		} else if (strana != 0) {
			prikaziStranu(0, null);
		} else {
			msgYesNo(getString(R.string.backMsgMsg));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The footer drawables follow the theme: the default theme string gets footer_selector and
		// oval, and any other theme gets the blue selector and oval_red.
		if (save.getTheme().equals("2131165196")) {
			layFooterPocetna.setBackgroundResource(R.drawable.footer_selector);
			layFooterKladjenje.setBackgroundResource(R.drawable.footer_selector);
			layFooterLive.setBackgroundResource(R.drawable.footer_selector);
			layFooterMojTiket.setBackgroundResource(R.drawable.footer_selector);
			txtFooterKrug.setBackgroundResource(R.drawable.oval);
		} else {
			layFooterPocetna.setBackgroundResource(R.drawable.footer_selector_blue);
			layFooterKladjenje.setBackgroundResource(R.drawable.footer_selector_blue);
			layFooterLive.setBackgroundResource(R.drawable.footer_selector_blue);
			layFooterMojTiket.setBackgroundResource(R.drawable.footer_selector_blue);
			txtFooterKrug.setBackgroundResource(R.drawable.oval_red);
		}
		// The badge is refreshed on every resume, because MyTicket and other activities can change
		// the ticket while this one is paused.
		MojTiket.size();
		txtFooterKrug.setVisibility(MojTiket.getVisibility() ? View.VISIBLE : View.GONE);
		txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));

		// druga aktivnost je izabrala stranu u svom footer-u
		if (brFooter != -1) {
			// brFooter is reset before the page opens, so each request is used only once, and a
			// request for the page already shown is dropped. For example, brFooter 3 while strana
			// is 1 opens page 3 with its web link.
			int br = brFooter;
			brFooter = -1;
			if (br != strana) otvoriStranu(br);
		}
	}
}

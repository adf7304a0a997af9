/*
 * Shows one ticket's matches in a list. onCreate loads the saved settings to pick a theme, copies
 * the ticket values from the launching intent, and binds an adapter to an empty MojTiketStruct. It
 * then starts a GetMojiTiketiPodaci task that gets the same list, struct and adapter. Three footer
 * tabs write an index into the static MainMenu.brFooter and finish, while the home button and the
 * back key reset it to -1. onResume refreshes the task, styles the footer for the theme and
 * updates the badge from MojTiket. It also closes the screen on a later resume once a footer index
 * is set.
 */
package com.application.mojtiket;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.help.Help;
import com.application.json.adapter.ExpandableListAdapterMojOdigraniTiket;
import com.application.mainmenu.MainMenu;
import com.application.myprofile.LoginJson;
import com.application.myprofile.UserData;
import com.application.settings.SavedSettings;
import com.application.settings.SheredSettings;
import com.valvovel.android.R;

public class MojOdigranTiket extends Activity {

	private  ActionBar actionBar;
	
	private ListView list;
	
	/**
	 * Filled by getExtras and left null when the intent has no extras; broj_tiketa becomes the
	 * action bar title and the first task argument.
	 */
	private String id_tiketa;
	private String broj_tiketa;
	private String pogodak;
	private String pogodak_kb;
	private String baza;
	
	private SheredSettings settings;
	
	private SavedSettings save;
	
	/**
	 * Holds the task started in init; execute returns the task itself, so onResume can cast it
	 * back to GetMojiTiketiPodaci to call refresh.
	 */
	private AsyncTask<String, Void, String> async;
    
	/**
	 * Set to true on the first onResume that finds MainMenu.brFooter other than -1; a later resume
	 * under the same condition finishes the activity.
	 */
	private Boolean state = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Must run first, because it creates save, whose theme is read on the next line, and
		// setTheme has to precede super.onCreate and setContentView to take effect.
		getData();
		
		setTheme(Integer.parseInt(save.getTheme()));
		
		super.onCreate(savedInstanceState);
		
		// Runs before init, which uses the ticket number for the title and passes all five values
		// to the adapter and the task.
		getExtras();
		
		init();
		
		initFooter();
		
	}

	/**
	 * Fills save from shared settings and substitutes defaults for empty stored values: interval
	 * "2000", language "sr", and the theme value that onResume tests again. The splash flag and
	 * the animation string are copied without defaults.
	 */
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.GINGERBREAD) private void getData() {

		save = new SavedSettings();

		settings = new SheredSettings(this);

		Boolean splashScreen = settings.readDataBoolean("pocetna");
		String interval = settings.read("interval");
		String tema = settings.read("tema");
		String jezik = settings.read("jezik");
		String anim = settings.readDataString("animation");

		// A missing key has to come back as an empty string here, since a null would throw on
		// isEmpty.
		if (interval.isEmpty()) {
			interval = "2000";
		}

		if (tema.isEmpty()) {
			// The same value is compared in onResume to choose the default footer drawables.
			tema = "2131165196";
		}

		if (jezik.isEmpty()) {
			jezik = "sr";
		}

		save.setSplashScreen(splashScreen);
		save.setSplashScreenTime(interval);
		save.setTheme(tema);
		save.setLanguage(jezik);
		save.setAnim(anim);

	}
	
	/**
	 * Any exception is swallowed, including the one raised when getExtras returns null because the
	 * intent carries no extras, so the ticket fields simply stay null.
	 */
	private void getExtras(){
		Intent i = getIntent();
		try {
			id_tiketa = i.getExtras().getString("id_tiketa");
			broj_tiketa = i.getExtras().getString("broj_tiketa");
			baza = i.getExtras().getString("baza");
			pogodak = i.getExtras().getString("pogodak");
			pogodak_kb = i.getExtras().getString("pogodak_kb");
		}
		catch (Exception e) {
			
		}
		
	}
	
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB) private void init(){
		setContentView(R.layout.moj_odigrani_tiket);
		
		list = (ListView)findViewById(R.id.lista_sa_utakmicama);
		
        // getActionBar needs API 11, hence the HONEYCOMB target; enabling the home button makes
        // the icon arrive in onOptionsItemSelected as android.R.id.home.
        actionBar=getActionBar();
        actionBar.setHomeButtonEnabled(true);
    	actionBar.setTitle(broj_tiketa);
    	
    	// The adapter and the task share this one empty struct, so whatever the task puts in it is
    	// what the adapter shows.
    	MojTiketStruct nizMojTiket = new MojTiketStruct();
    	
    	ExpandableListAdapterMojOdigraniTiket adapter = new ExpandableListAdapterMojOdigraniTiket(this,nizMojTiket,broj_tiketa,pogodak,pogodak_kb);
    	
    	list.setAdapter(adapter);
    	
    	// The task receives its varargs in this order: ticket number, ticket id, baza, pogodak,
    	// pogodak_kb.
    	async  = new GetMojiTiketiPodaci(
    			MojOdigranTiket.this,
    			list,
    			nizMojTiket,
    			adapter).execute(broj_tiketa,id_tiketa, baza,pogodak,pogodak_kb);
		
	}
	
	/**
	 * Filled in onResume and used there to give the footer tabs the background that matches the
	 * theme.
	 */
	private LinearLayout layFooterPocetna;
	private LinearLayout layFooterKladjenje;
	private LinearLayout layFooterLive;
	private LinearLayout layFooterMojTiket;
	/**
	 * The footer badge, set by initFooter and refreshed in onResume. Instance fields, so a finished
	 * activity and its views are not kept alive.
	 */
	public RelativeLayout txtFooterKrug;
	public TextView txtFooterBroj;
	
	/**
	 * Labels come from entries 0, 1, 3 and 5 of R.array.menu_item, so that array needs at least
	 * six entries. The first three tab listeners write the same indices into MainMenu.brFooter.
	 */
	private void initFooter() {

		LinearLayout layFooterPocetna = (LinearLayout) findViewById(R.id.lay_footer_pocetna);
		LinearLayout layFooterKladjenje = (LinearLayout) findViewById(R.id.lay_footer_kladjenje);
		LinearLayout layFooterLive = (LinearLayout) findViewById(R.id.lay_footer_live);
		LinearLayout layFooterMojTiket = (LinearLayout) findViewById(R.id.lay_footer_moj_tiket);

		TextView txtFooterPocetna = (TextView) findViewById(R.id.txt_footer_pocetna);
		TextView txtFooterKladjenje = (TextView) findViewById(R.id.txt_footer_kladjenje);
		TextView txtFooterLive = (TextView) findViewById(R.id.txt_footer_live);
		TextView txtFooterMojTiket = (TextView) findViewById(R.id.txt_footer_moj_tiket);

		String[] menuArray = getResources().getStringArray(R.array.menu_item);

		txtFooterPocetna.setText(menuArray[0]);
		txtFooterKladjenje.setText(menuArray[1]);
		txtFooterLive.setText(menuArray[3]);
		txtFooterMojTiket.setText(menuArray[5]);

		txtFooterKrug = (RelativeLayout) findViewById(R.id.txt_footer_krug);
		txtFooterBroj = (TextView) findViewById(R.id.txt_footer_broj);

		// Called before the badge visibility and the counter are read below.
		MojTiket.size();

		// The badge becomes GONE rather than invisible, so it takes no space when MojTiket reports
		// it hidden.
		txtFooterKrug.setVisibility((MojTiket.getVisibility()) ? View.VISIBLE: View.GONE);
		txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));

		layFooterPocetna.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// No footer tab acts while the help overlay is shown.
				Boolean state = Help.isShown();

				if (!state) {

					// Records index 0, the entry used for this tab's label, in the shared static
					// field before finishing.
					MainMenu.brFooter = 0;
					finish();

				}
			}
		});

		layFooterKladjenje.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Boolean state = Help.isShown();

				if (!state) {

					// Same pattern, with index 1.
					MainMenu.brFooter = 1;
					finish();

				}
			}
		});

		layFooterLive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Boolean state = Help.isShown();

				if (!state) {

					// Index 3, which matches the label taken from menuArray[3].
					MainMenu.brFooter = 3;
					finish();

				}
			}
		});

		layFooterMojTiket.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Boolean state = Help.isShown();

				if (!state) {

					// Unlike the other tabs, this one starts an activity by action string, keeps
					// this screen on the back stack and leaves brFooter unchanged.
					Intent open = new Intent("com.application.mojtiket.MyTicket");
					startActivity(open);

				}

			}
		});

	}
	
	/**
	 * Starts an activity by an implicit action string; the user menu item uses it for the profile
	 * or login screen.
	 */
	private void openLayout(String name) {

		Intent open = new Intent(name);
		startActivity(open);
	}

	/**
	 * Builds a LoginJson from the stored user settings. It returns null only when the id, name,
	 * private key, user key and saldo are all empty, so a stored username or password alone does
	 * not count as logged in.
	 */
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private LoginJson checkIsUserLogedIn() {

		String id_clana = MainMenu.settings_user.read("id_clana");
		String ime_prezime = MainMenu.settings_user.read("ime_prezime");
		String private_key = MainMenu.settings_user.read("private_key");
		String user_key = MainMenu.settings_user.read("user_key");
		String saldo = MainMenu.settings_user.read("saldo");
		String korisnicko = MainMenu.settings_user.read("korisnicko");
		String sifra = MainMenu.settings_user.read("sifra");

		LoginJson loginJson = new LoginJson();

		loginJson.setId_clana(id_clana);
		loginJson.setIme_prezime(ime_prezime);
		loginJson.setPrivatekey(private_key);
		loginJson.setUserkey(user_key);
		loginJson.setSaldo(saldo);
		loginJson.setKorisnicko(korisnicko);
		loginJson.setSifra(sifra);

		if (loginJson.getId_clana().isEmpty()
				&& loginJson.getIme_prezime().isEmpty()
				&& loginJson.getPrivatekey().isEmpty()
				&& loginJson.getUserkey().isEmpty()
				&& loginJson.getSaldo().isEmpty()) {
			loginJson = null;
		}

		return loginJson;

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The help and user items act only while no help overlay is shown. Otherwise the switch
		// breaks and the method returns false.
		switch (item.getItemId()) {

		case R.id.action_help:

			Boolean state = Help.isShown();

			if (!state) {

				return super.onOptionsItemSelected(item);
			}

			break;

		case R.id.action_user:

			Boolean state1 = Help.isShown();

			if (!state1) {

				// checkIsUserLogedIn runs twice here and reads the settings each time; a non-null
				// result replaces the user held in UserData.
				if (checkIsUserLogedIn() != null) {

					UserData.setLogedUserData(checkIsUserLogedIn());

				}

				// When the settings give null, whatever UserData already held is used, so the
				// profile opens if either source has a user.
				if (UserData.getLogedUserData() != null) {

					openLayout("com.application.myprofile.MojProfil");
				} else {

					openLayout("com.application.myprofile.LogIn");
				}

				return super.onOptionsItemSelected(item);
			}

			break;
		
		// Setting -1 marks that no footer tab was chosen, which turns off the close-on-resume
		// check in onResume.
		case android.R.id.home:

			MainMenu.brFooter = -1;
			finish();
			return true;
			
		default:
			return super.onOptionsItemSelected(item);
		}

		// Reached only when the help or user item is tapped while help is shown.
		return false;
	}
	
	/**
	 * Of the five items handled here, only the user item stays visible on this screen.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		MenuItem item = menu.findItem(R.id.action_help);
		item.setVisible(false);

		MenuItem item_two = menu.findItem(R.id.action_user);
		item_two.setVisible(true);

		MenuItem item_tree = menu.findItem(R.id.action_search);
		item_tree.setVisible(false);

		MenuItem item_four = menu.findItem(R.id.action_vremenska);
		item_four.setVisible(false);

		MenuItem item_five = menu.findItem(R.id.action_refresh);
		item_five.setVisible(false);

		return super.onPrepareOptionsMenu(menu);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override protected void onResume() {

		super.onResume();

		// An exception from the cast or from refresh is ignored, so a failed refresh leaves the
		// list as it was.
		try{((GetMojiTiketiPodaci) async).refresh();}catch(Exception e){}
		
		layFooterPocetna = (LinearLayout) findViewById(R.id.lay_footer_pocetna);
		layFooterKladjenje = (LinearLayout) findViewById(R.id.lay_footer_kladjenje);
		layFooterLive = (LinearLayout) findViewById(R.id.lay_footer_live);
		layFooterMojTiket = (LinearLayout) findViewById(R.id.lay_footer_moj_tiket);
		
		// The default theme value from getData selects footer_selector and oval; any other theme
		// selects footer_selector_blue and oval_red.
		if (save.getTheme().equals("2131165196")) {

			layFooterPocetna.setBackgroundResource(R.drawable.footer_selector);
			layFooterKladjenje.setBackgroundResource(R.drawable.footer_selector);
			layFooterLive.setBackgroundResource(R.drawable.footer_selector);
			layFooterMojTiket.setBackgroundResource(R.drawable.footer_selector);

			txtFooterKrug.setBackgroundResource(R.drawable.oval);

		} else {

			layFooterPocetna
					.setBackgroundResource(R.drawable.footer_selector_blue);
			layFooterKladjenje
					.setBackgroundResource(R.drawable.footer_selector_blue);
			layFooterLive.setBackgroundResource(R.drawable.footer_selector_blue);
			layFooterMojTiket
					.setBackgroundResource(R.drawable.footer_selector_blue);

			txtFooterKrug.setBackgroundResource(R.drawable.oval_red);

		}

		// Read again on each resume, so the badge shows MojTiket's current state every time the
		// screen comes back.
		txtFooterKrug.setVisibility((MojTiket.getVisibility()) ? View.VISIBLE: View.GONE);
		txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));

		// Example: with brFooter at 1, the first resume after onCreate only sets state. The user
		// then opens MyTicket from the footer and returns, and that second resume finishes the
		// activity. With brFooter at -1 nothing happens.
		if (MainMenu.brFooter != -1) {

			if (!state) {

				state = true;
			} else {

				finish();
			}

		}

	}
	
	 @Override
     public void onBackPressed() {
   	  super.onBackPressed();
   	  
   	  // Resets the index after the back navigation, so no footer choice is carried out of this
   	  // screen.
   	  MainMenu.brFooter = -1;
     }
}

/*
 * Shows a list for one sport and time taken from the launching intent, filled by an AsyncVremenska
 * task started in init, above a shared footer. onCreate loads stored settings first so the theme
 * can be applied, then reads the extras, inflates the layout and wires the footer. Footer taps and
 * the home button store a target index in the static MainMenu.brFooter and finish this screen.
 * onResume calls refresh on the same task, repaints the footer and ticket badge, and finishes the
 * screen when a target is pending after the first resume.
 */
package com.application.vremenska;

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
import com.application.mainmenu.MainMenu;
import com.application.mojtiket.MojTiket;
import com.application.myprofile.LoginJson;
import com.application.myprofile.UserData;
import com.application.settings.SavedSettings;
import com.application.settings.SheredSettings;
import com.valvovel.android.R;

public class Vremenska extends Activity {

	/**
	 * Assigned only in onResume; initFooter declares locals with the same names and leaves these
	 * fields untouched.
	 */
	private LinearLayout layFooterPocetna, layFooterKladjenje, layFooterLive, layFooterMojTiket;
	public static RelativeLayout txtFooterKrug;
	public static TextView txtFooterBroj;
	/**
	 * Set on the first onResume after creation; from then on a pending footer target makes
	 * onResume finish the screen.
	 */
	private Boolean resumedOnce = false;
	private ActionBar actionBar;
	
	/**
	 * Kept so that onResume can call refresh on the same task that init started.
	 */
	private AsyncTask<String, Void, Boolean> async; 
	private ListView list;
	private SavedSettings save;
	private SheredSettings settings;
	
	/**
	 * Filled from the intent extras; a missing key leaves the field null.
	 */
	private String time;
	private String sport_id;
	private String sport;
	
	protected void onCreate(Bundle savedInstanceState) {
		
		// Settings must be loaded before super.onCreate because the theme read from them has to be
		// applied before any view is inflated.
		getData();
		// The stored theme string is parsed into the int resource id that setTheme takes; a
		// non-numeric stored value makes Integer.parseInt throw here.
		setTheme(Integer.parseInt(save.getTheme()));
		super.onCreate(savedInstanceState);
		getExtras();
		init();
		initFooter();
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void getData(){
		save = new SavedSettings();
		settings = new SheredSettings(this);
		Boolean splashScreen = settings.readDataBoolean("pocetna");
		String interval = settings.read("interval");
		String tema = settings.read("tema");
		String jezik = settings.read("jezik");
		String anim = settings.readDataString("animation");
		
		// Empty stored values fall back to defaults: interval 2000, the fixed theme id below and
		// language sr.
		if(interval.isEmpty())
			interval = "2000";
		if(tema.isEmpty())
			tema = "2131165196";
		if(jezik.isEmpty())
			jezik = "sr";
		
		save.setSplashScreen(splashScreen);
		save.setSplashScreenTime(interval);
		save.setTheme(tema);
		save.setLanguage(jezik);
		save.setAnim(anim);
	}
	
	private void getExtras(){
		// get the time
		Intent i = getIntent();
		// When the intent has no extras bundle, getExtras returns null and the resulting exception
		// is swallowed, so all three fields stay null.
		try {
			time = i.getExtras().getString("time");
			sport_id = i.getExtras().getString("sport_id");
			sport = i.getExtras().getString("sport");
		}catch(Exception e){}
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void init(){
		setContentView(R.layout.vremenska_glavna);
		
		list = (ListView) findViewById(R.id.vremenska_list);
		// ActionBar
		actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		// The title comes straight from the sport extra.
		actionBar.setTitle(sport);
		
		// The task receives the time and the sport id, in that order.
		async = new AsyncVremenska(this, list).execute(new String[]{ time, sport_id});
	}

	//Footer
	private void initFooter(){
		LinearLayout layFooterPocetna = (LinearLayout) findViewById(R.id.lay_footer_pocetna);
		LinearLayout layFooterKladjenje = (LinearLayout) findViewById(R.id.lay_footer_kladjenje);
		LinearLayout layFooterLive = (LinearLayout) findViewById(R.id.lay_footer_live);
		LinearLayout layFooterMojTiket = (LinearLayout) findViewById(R.id.lay_footer_moj_tiket);
		
		TextView txtFooterPocetna = (TextView) findViewById(R.id.txt_footer_pocetna);
		TextView txtFooterKladjenje = (TextView) findViewById(R.id.txt_footer_kladjenje);
		TextView txtFooterLive = (TextView) findViewById(R.id.txt_footer_live);
		TextView txtFooterMojTiket = (TextView) findViewById(R.id.txt_footer_moj_tiket);
			
		// Picks the plain selector unless the stored theme equals this one value. onResume
		// repaints these same views with its own theme test, so its choice is the one shown once
		// the first resume has run.
		if(!"2131296265".equals(settings.read("tema"))){
			layFooterPocetna.setBackgroundResource(R.drawable.footer_selector);
			layFooterKladjenje.setBackgroundResource(R.drawable.footer_selector);
			layFooterLive.setBackgroundResource(R.drawable.footer_selector);
			layFooterMojTiket.setBackgroundResource(R.drawable.footer_selector);
		} else {
			layFooterPocetna.setBackgroundResource(R.drawable.footer_selector_blue);
			layFooterKladjenje.setBackgroundResource(R.drawable.footer_selector_blue);
			layFooterLive.setBackgroundResource(R.drawable.footer_selector_blue);
			layFooterMojTiket.setBackgroundResource(R.drawable.footer_selector_blue);
		}
		
		//Set text from XML
		String[] menuArray = getResources().getStringArray(R.array.menu_item);			
		txtFooterPocetna.setText(menuArray[0]);
		txtFooterKladjenje.setText(menuArray[1]);
		txtFooterLive.setText(menuArray[3]);
		txtFooterMojTiket.setText(menuArray[5]);
		
		// Each new instance overwrites these static fields, so they point at the badge of the most
		// recently created screen.
		txtFooterKrug = (RelativeLayout) findViewById(R.id.txt_footer_krug);
		txtFooterBroj = (TextView) findViewById(R.id.txt_footer_broj);
		
		MojTiket.size();
		// The badge circle is hidden when MojTiket reports nothing to show; the count text is set
		// either way.
		if(!MojTiket.getVisibility()) 
			txtFooterKrug.setVisibility(View.GONE);
		else txtFooterKrug.setVisibility(View.VISIBLE);
		txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
		
		layFooterPocetna.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// While Help is shown a tap does nothing. Otherwise it stores the target index
					// (0 here, 1 and 3 in the next two listeners) in MainMenu.brFooter before
					// finishing.
					Boolean state = Help.isShown();
					if(!state){
						MainMenu.brFooter = 0;
						finish();
					}
			}
		});
		layFooterKladjenje.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Boolean state = Help.isShown();
					if(!state){
						MainMenu.brFooter = 1;
						finish();
					}
			}
		});
		layFooterLive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Boolean state = Help.isShown();
				if(!state){
					MainMenu.brFooter = 3;
					finish();
				}
			}
		});
		layFooterMojTiket.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Boolean state = Help.isShown();
					if(!state) {
						// The ticket tab opens another screen instead of finishing and leaves
						// brFooter unchanged.
						openLayout("com.application.mojtiket.MyTicket");
					}
			}
		});	
	}
	
	private void openLayout(String name){
		// Builds an implicit intent whose action is the given string; startActivity throws
		// ActivityNotFoundException if no activity matches it.
		Intent open = new Intent(name);
		startActivity(open);
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private LoginJson checkIsUserLogedIn(){
		// All seven values come from MainMenu's static user settings, which must already exist
		// when this menu action runs.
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
		
		// Counts as logged out only when id, name, both keys and balance are all empty; korisnicko
		// and sifra are stored but not tested. One non-empty field is enough for a non-null
		// result.
		if (loginJson.getId_clana().isEmpty() && 
				loginJson.getIme_prezime().isEmpty() &&
				loginJson.getPrivatekey().isEmpty() &&
				loginJson.getUserkey().isEmpty() && loginJson.getSaldo().isEmpty()){		
			loginJson = null;
		}
		return loginJson;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = false;
		Boolean state ;

		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			// -1 means no footer target, so onResume will not finish a screen on its account.
			MainMenu.brFooter = -1;
			finish();
			handled = true;
			break;
		case R.id.action_user:
			state = Help.isShown();
			if(!state){
				// The stored login is built twice, once to test and once to store. If none is
				// found, UserData keeps whatever it already held, and that value picks between the
				// profile and login screens.
				if(checkIsUserLogedIn() != null){
					UserData.setLogedUserData(checkIsUserLogedIn());
				}
				if(UserData.getLogedUserData() != null){
					openLayout("com.application.myprofile.MojProfil");
				} else {
					openLayout("com.application.myprofile.LogIn");				
				}
				handled = super.onOptionsItemSelected(item);
			}
			break;
		case R.id.action_help:
			state = Help.isShown();
			// Help is hidden by onPrepareOptionsMenu; if it is selected anyway, the superclass is
			// asked only while Help is not shown.
			if(!state){
				handled = super.onOptionsItemSelected(item);
			} 
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Of the shared main menu, only the user action stays visible on this screen.
		menu.findItem(R.id.action_help).setVisible(false);
		menu.findItem(R.id.action_user).setVisible(true);
		menu.findItem(R.id.action_search).setVisible(false);
		menu.findItem(R.id.action_vremenska).setVisible(false);
		menu.findItem(R.id.action_refresh).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			((AsyncVremenska) async).refresh();
		} catch(Exception e){
		}
		layFooterPocetna = (LinearLayout) findViewById(R.id.lay_footer_pocetna);
		layFooterKladjenje = (LinearLayout) findViewById(R.id.lay_footer_kladjenje);
		layFooterLive = (LinearLayout) findViewById(R.id.lay_footer_live);
		layFooterMojTiket = (LinearLayout) findViewById(R.id.lay_footer_moj_tiket);
		// This test runs on every resume, so it decides the footer backgrounds and also gives the
		// badge circle either the oval or the red oval background.
		if(save.getTheme().equals("2131165196")){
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
		// Badge visibility and count are read again on each resume, so changes made while another
		// screen was on top show up here.
		txtFooterKrug.setVisibility(MojTiket.getVisibility() ? View.VISIBLE : View.GONE);
		txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
				
		// The first resume only sets resumedOnce and any later resume with a footer target set
		// finishes, so returning from the ticket screen with a target pending closes this one.
		if(MainMenu.brFooter != -1){
			if(resumedOnce)
				finish();
			else 
				resumedOnce = true;
		} else
			resumedOnce = true;
	}
	
	@Override
	public void onBackPressed() {
		// Clears the footer target after the back press has finished this screen.
		super.onBackPressed();
		MainMenu.brFooter = -1;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static badge views let go of this screen, unless a newer one has already set them.
		if (txtFooterBroj == findViewById(R.id.txt_footer_broj)) {
			txtFooterKrug = null;
			txtFooterBroj = null;
		}
	}
	
}

/*
 * Shows an expandable list for the time taken from the launching intent, filled by an
 * AsyncVremenskaAll task started in init with the sport id fixed to 0, above a shared footer.
 * onCreate loads stored settings before super.onCreate so the theme applies, then reads the extra,
 * inflates the layout and wires the footer. Footer taps and the home button store a target index
 * in the static MainMenu.brFooter and finish. onResume calls refresh on the same task, repaints
 * the footer and ticket badge, and finishes the screen when a target is pending after the first
 * resume.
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
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.help.Help;
import com.application.json.adapter.ExpandableListVremenskaAll;
import com.application.mainmenu.MainMenu;
import com.application.mojtiket.MojTiket;
import com.application.myprofile.LoginJson;
import com.application.myprofile.UserData;
import com.application.settings.SavedSettings;
import com.application.settings.SheredSettings;
import com.valvovel.android.R;

public class VremenskaAll extends Activity {

	/**
	 * Assigned only in onResume; initFooter shadows them with locals of the same names.
	 */
	private LinearLayout layFooterPocetna, layFooterKladjenje, layFooterLive, layFooterMojTiket;
	public static RelativeLayout txtFooterKrug;
	public static TextView txtFooterBroj;
	/**
	 * Becomes true on the first onResume; after that a pending footer target makes onResume finish
	 * this screen.
	 */
	private Boolean resumedOnce = false;
	private ActionBar actionBar;
	
	/**
	 * Kept so onResume can call refresh on the task started in init.
	 */
	private AsyncTask<String, Void, Boolean> async; 
	private ExpandableListView list;
	private SavedSettings save;
	private SheredSettings settings;
	
	/**
	 * Read from the intent extras; stays null when the extra or the whole bundle is missing.
	 */
	private String time;
	private ExpandableListVremenskaAll adapter;
	
	protected void onCreate(Bundle savedInstanceState) {
		
		// The theme comes from the settings loaded here and must be set before super.onCreate and
		// before setContentView.
		getData();
		// Integer.parseInt turns the stored theme string into the resource id setTheme takes; a
		// non-numeric value throws here.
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
		
		// Empty stored values are replaced by defaults: interval 2000, the fixed theme id below
		// and language sr.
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
		// A missing extras bundle makes getExtras return null; the exception is swallowed and time
		// stays null.
		try {
			time = i.getExtras().getString("time");
		}catch(Exception e){}
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void init(){
		setContentView(R.layout.vremenska_all_glavna);
		
		list = (ExpandableListView) findViewById(R.id.vremenska_exp_list);
		
		// Unlike Vremenska, the second argument is the fixed string 0 rather than a sport id from
		// the intent.
		async = new AsyncVremenskaAll(this, list).execute(new String[]{ time, "0"});
		
		String[] array = getResources().getStringArray(R.array.menu_item);
		actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		// The title is entry 2 of the menu array, the one entry the footer labels below skip.
		actionBar.setTitle(array[2]);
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
			
		// Uses the plain selector unless the stored theme equals this value; onResume applies its
		// own theme test to the same views, and that result is what shows after the first resume.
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
		
		// These static fields are overwritten by each new instance and so refer to the newest
		// screen's badge.
		txtFooterKrug = (RelativeLayout) findViewById(R.id.txt_footer_krug);
		txtFooterBroj = (TextView) findViewById(R.id.txt_footer_broj);
		
		MojTiket.size();
		// The circle is hidden when MojTiket reports nothing to show, while the count text is set
		// in both cases.
		if(!MojTiket.getVisibility()) 
			txtFooterKrug.setVisibility(View.GONE);
		else txtFooterKrug.setVisibility(View.VISIBLE);
		txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
		
		layFooterPocetna.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Ignored while Help is shown; otherwise stores target 0 (1 and 3 in the next
					// two listeners) in MainMenu.brFooter and finishes.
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
						// Opens the ticket screen without finishing and without touching brFooter.
						openLayout("com.application.mojtiket.MyTicket");
					}
			}
		});	
	}
	
	private void openLayout(String name){
		// The name is used as an intent action; startActivity throws ActivityNotFoundException
		// when no activity handles it.
		Intent open = new Intent(name);
		startActivity(open);
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private LoginJson checkIsUserLogedIn(){
		// Relies on MainMenu's static user settings having been set up before this runs.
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
		
		// Returns null only when id, name, both keys and balance are all empty; korisnicko and
		// sifra do not take part in the test.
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
			// -1 marks that no footer target is pending, so onResume does not finish a screen for
			// it.
			MainMenu.brFooter = -1;
			finish();
			handled = true;
			break;
		case R.id.action_user:
			state = Help.isShown();
			if(!state){
				// The login is built once for the test and again for storing. When it is null, the
				// profile or login choice rests on whatever UserData already held.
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
			// Help is hidden in onPrepareOptionsMenu; if selected, it is passed to the superclass
			// only while Help is not shown.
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
		// Only the user action of the shared main menu is left visible here.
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
			((AsyncVremenskaAll) async).refresh();
		} catch(Exception e){
		}
		layFooterPocetna = (LinearLayout) findViewById(R.id.lay_footer_pocetna);
		layFooterKladjenje = (LinearLayout) findViewById(R.id.lay_footer_kladjenje);
		layFooterLive = (LinearLayout) findViewById(R.id.lay_footer_live);
		layFooterMojTiket = (LinearLayout) findViewById(R.id.lay_footer_moj_tiket);
		// Evaluated on every resume: it sets the footer backgrounds and picks the oval or red oval
		// for the badge circle.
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
		// Read again on each resume so that ticket changes made on another screen are reflected.
		txtFooterKrug.setVisibility(MojTiket.getVisibility() ? View.VISIBLE : View.GONE);
		txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
				
		// The first resume sets resumedOnce, and any later one with a target pending finishes this
		// screen.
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
		// The footer target is cleared after the back press has finished this screen.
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

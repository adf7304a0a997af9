/*
 * Login screen that applies saved appearance settings, collects credentials and starts a GetLogin
 * request. onCreate loads the stored settings into a SavedSettings and sets the theme from them
 * before calling super.onCreate and building the layout. The login button copies both fields into
 * public static strings and hands them, the remember-me state and the two fields to a new GetLogin
 * task. The registration link opens an activity by its action string. Both the home button and the
 * back button reset MainMenu.brFooter to -1.
 */
package com.application.myprofile;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.help.Help;
import com.application.mainmenu.MainMenu;
import com.application.settings.SavedSettings;
import com.application.settings.SheredSettings;
import com.valvovel.android.R;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class LogIn extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private ActionBar actionBar;
	private LinearLayout pozadina_slika;
	private LinearLayout layFooterKladjenje, layFooterLive, layFooterPocetna, layFooterMojTiket;
	private RelativeLayout txtFooterKrug;

	private EditText korisnicko, sifra;
	
	/**
	 * Public static, so they keep the last values entered and are visible to other classes; each
	 * login click overwrites them.
	 */
	public static String username = "", password = "";
	
	private TextView registrujSe;
	private Button prijaviSe;
	private CheckBox remmemberMe;
	
	private SavedSettings save;
	private SheredSettings settings;
	
	/**
	 * Tracks the checkbox through onCheckedChanged, so its value at the moment of the click is
	 * what GetLogin receives.
	 */
	private Boolean stateRemmemberMe = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getData must run first, because setTheme needs save.getTheme(), and the theme has to be
		// set before super.onCreate and setContentView to take effect.
		getData();
		setTheme(Integer.parseInt(save.getTheme()));
		super.onCreate(savedInstanceState);
		init();
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void getData() {
		save = new SavedSettings();

		settings = new SheredSettings(this);
		Boolean splashScreen = settings.readDataBoolean("pocetna");
		String interval = settings.read("interval");
		String tema = settings.read("tema");
		String jezik = settings.read("jezik");
		String anim = settings.readDataString("animation");
		
		// Fallbacks fill in unset values: a 2000 interval and the "sr" language.
		if (interval.isEmpty()) interval = "2000";
		// The theme fallback must stay a string that Integer.parseInt accepts, since onCreate
		// parses it directly.
		if (tema.isEmpty()) tema = "2131165196";
		if (jezik.isEmpty()) jezik = "sr";
		
		save.setSplashScreen(splashScreen);
		save.setSplashScreenTime(interval);
		save.setTheme(tema);
		save.setLanguage(jezik);
		save.setAnim(anim);
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void init() {
		setContentView(R.layout.log_in);
		
		actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle(getString(R.string.app_name));
		
		pozadina_slika = (LinearLayout) findViewById(R.id.pozadina_slike);
		
		korisnicko = (EditText) findViewById(R.id.log_in_username);
		sifra = (EditText) findViewById(R.id.log_in_password);
		prijaviSe = (Button) findViewById(R.id.log_in_btn);
		remmemberMe = (CheckBox) findViewById(R.id.log_in_remmember_me);
		registrujSe = (TextView) findViewById(R.id.log_in_registration);
		
		prijaviSe.setOnClickListener(this);
		registrujSe.setOnClickListener(this);
		
		remmemberMe.setOnCheckedChangeListener(this);
		
	}
	
	private void openLayout(String name) {
		// Implicit intent by action name; the target activity must declare a matching intent
		// filter in the manifest.
		Intent open = new Intent(name);
		startActivity(open);
	}
	
	/** Action Menu/Bar **/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean vrati;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Resets the footer selection and closes the screen.
			MainMenu.brFooter = -1;
			finish();
			vrati = true;
			break;
		case R.id.action_help:
			// If help is already showing, the item is reported as not handled.
			Boolean state = Help.isShown();
			if (state) vrati = false;
			else vrati = super.onOptionsItemSelected(item);
			break;

		default:
			vrati = super.onOptionsItemSelected(item);
			break;
		}
		return vrati;
	}
	
	/** Show/Hide menu item **/
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Hides these menu items on this screen.
		menu.findItem(R.id.action_help).setVisible(false);
		menu.findItem(R.id.action_user).setVisible(false);
		menu.findItem(R.id.action_search).setVisible(false);
		menu.findItem(R.id.action_vremenska).setVisible(false);
		menu.findItem(R.id.action_refresh).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}
	
	/** Meni ikonica,u action bar **/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/** Resetuje footer kod dugmeta nazad **/
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MainMenu.brFooter = -1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.log_in_btn:
			username = korisnicko.getText().toString();
			password = sifra.getText().toString();
			
			// A new GetLogin is created on each click, because an AsyncTask instance can run only
			// once.
			new GetLogin(this, stateRemmemberMe, korisnicko, sifra).execute(new String[]{username, password});
			
			break;
		case R.id.log_in_registration:
			openLayout("com.application.myprofile.Registracija");
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) stateRemmemberMe = true;
		else stateRemmemberMe = false;
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private LoginJson checkIsUserLogedIn() {
		// Rebuilds a LoginJson from the values stored in MainMenu.settings_user.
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
		
		// Only these five fields decide the result: null is returned only when all five are empty.
		// korisnicko and sifra are copied in but not checked.
		if (
			loginJson.getId_clana().isEmpty() &&
			loginJson.getIme_prezime().isEmpty() &&
			loginJson.getPrivatekey().isEmpty() &&
			loginJson.getUserkey().isEmpty() &&
			loginJson.getSaldo().isEmpty()
		) {
			loginJson = null;
		}
		return loginJson;
	}

}

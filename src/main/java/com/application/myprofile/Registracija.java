/*
 * Shows the user registration form and sends its contents for registration. Before the activity is
 * created, getData loads the display settings into save, so that setTheme can apply the stored
 * theme. getExtras then decides from the optional "msg" extra whether the screen is in
 * data-editing mode, and init builds the form around that choice. Pressing the main button opens a
 * yes/no dialog. Confirming validates every field with Regex, and only in registration mode passes
 * the field values to GetRegistracija, which runs in the background.
 */
package com.application.myprofile;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.application.help.Help;
import com.application.mainmenu.MainMenu;
import com.application.regex.Regex;
import com.application.settings.SavedSettings;
import com.application.settings.SheredSettings;
import com.valvovel.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click and spinner listener: init registers this on both buttons and on
 * the country spinner, and onClick tells the buttons apart by view id.
 */
public class Registracija extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	private LinearLayout layFooterPocetna;
	private LinearLayout layFooterKladjenje;
	private LinearLayout layFooterLive;
	private LinearLayout layFooterMojTiket;
	private RelativeLayout txtFooterKrug;
	private ActionBar actionBar;
	private EditText txtIme;
	private EditText txtPrezime;
	private EditText txtDatum;
	private EditText txtJmbg;
	private EditText txtEmail;
	private EditText txtKorisnickoIme;
	private EditText txtLozinka;
	private EditText txtPonoviteLozinku;
	private EditText txtTel1;
	private EditText txtTel2;
	private EditText txtTel3;
	private EditText txtGrad;
	private Button btnRegistrujSe;
	private Button btnOdustani;
	private Spinner sZemlja;
	private SavedSettings save;
	private SheredSettings settings;
	private Regex regex = new Regex();
	/**
	 * Holds the "msg" extra, or "" when there are no extras. Edit mode is on only when it equals
	 * "editovanje_podataka"; init and the confirm dialog both test for that.
	 */
	private String editovanje_podataka;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getData must run first because it creates and fills save, which the next line reads. The
		// theme is applied before super.onCreate so that it is in force when the views are built.
		getData();
		setTheme(Integer.parseInt(save.getTheme()));
		super.onCreate(savedInstanceState);
		// getExtras has to come before init, because init reads editovanje_podataka to choose the
		// button label.
		getExtras();
		init();
	}

	/*─────────────────────────────────────────────────────────╗
	 *		Get intent extra
	 *─────────────────────────────────────────────────────────*/
	private void getExtras(){
		Intent i = getIntent();
		/*** if is null throw exception and set default value */
		try{
			// When the intent carries no extras, getExtras() returns null and this call throws.
			// The catch turns that into "", which means registration mode.
			editovanje_podataka = i.getExtras().getString("msg");
		}catch(Exception e){
			editovanje_podataka = "";
		}
	}

	/*─────────────────────────────────────────────────────────╗
	 *		Get shared preferences data
	 *─────────────────────────────────────────────────────────*/
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.GINGERBREAD) 
	private void getData() {
		// Builds a fresh SavedSettings on each creation from the values in SheredSettings, putting
		// defaults in place of any that are empty.
		save = new SavedSettings();
		settings = new SheredSettings(this);
		/*** Is splash screen enabled? */
		Boolean splashScreen = settings.readDataBoolean("pocetna");
		/*** Splash screen time */
		String interval = settings.read("interval");
		/*** Get app theme */
		String tema = settings.read("tema");
		/*** Get app language */
		String jezik = settings.read("jezik");
		/*** Get animation */
		String anim = settings.readDataString("animation");
		/*** Set default if empty */
		if(interval.isEmpty())
			interval = "2000";
		// The theme is kept as a numeric string because onCreate feeds it to Integer.parseInt and
		// onResume compares it as text. A stored value that is not a number would make parseInt
		// throw.
		if(tema.isEmpty())
			tema = "2131165196";
		if(jezik.isEmpty())
			jezik = "sr";
		/*** Send data to save settings object */
		save.setSplashScreen(splashScreen);
		// The interval stays a string; a stored empty value becomes "2000".
		save.setSplashScreenTime(interval);
		save.setTheme(tema);
		save.setLanguage(jezik);
		save.setAnim(anim);
	}
	/***                                                       │*
	 *		Ask for confirmation before registration.		     *
	 *─────────────────────────────────────────────────────────*/
	private void msgYesNo(String msg){

		// The dialog only asks for confirmation. Validation waits until the positive button is
		// pressed, so the form is not checked when the register button itself is tapped.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(null);
		alert.setMessage(msg);
		/*** Dialog button strings */
		String da = getString(R.string.backMsgDa);
		String ne = getString(R.string.backMsgNe);
		/*** If button pressed */
		alert.setPositiveButton(da, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// If any field fails, checkRegex has already put error text on each bad field and
				// nothing is sent. Because the dialog closes on either button, the user corrects
				// the fields and taps register again.
				boolean isAllInputOK = checkRegex();
				// Registration is sent only when every field passes and the screen was not opened
				// in data-editing mode ("editovanje_podataka").
				if(isAllInputOK && !editovanje_podataka.equals("editovanje_podataka")){
					/***┌───────────────────────────────────────────────────────┐*
					 * 	Send user input for registration.                      *
					 *└───────────────────────────────────────────────────────┘**/
					new GetRegistracija(Registracija.this).execute(
							txtIme.getText().toString(),
							txtPrezime.getText().toString(),
							txtJmbg.getText().toString(),
							txtDatum.getText().toString(),
							txtEmail.getText().toString(),
							txtKorisnickoIme.getText().toString(),
							txtLozinka.getText().toString(),
							txtTel1.getText().toString(),
							txtTel2.getText().toString(),
							txtTel3.getText().toString(),
							txtGrad.getText().toString(),
							sZemlja.getSelectedItem().toString()
							);
				}
			}
		});
		/*** Cancel button */
		alert.setNegativeButton(ne, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});                
		// create() builds the dialog from the builder's settings, and show() displays it without
		// blocking; the listeners above run later on the UI thread.
		AlertDialog alertDialog = alert.create();  
		alertDialog.show();     
	}

	/*─────────────────────────────────────────────────────────╗
	 *		Validate user input
	 *─────────────────────────────────────────────────────────*/
	private boolean checkRegex(){
		// The flag starts true and each failing check clears it. Every validator runs before any
		// test, so all bad fields get their error at once, not just the first one.
		boolean isAllInputOK = true;
		boolean isName = regex.isName(txtIme.getText().toString());
		boolean isLastName = regex.isName(txtPrezime.getText().toString());
		boolean isDate = regex.isDate(txtDatum.getText().toString());
		boolean isJmbg = regex.isJmbg(txtJmbg.getText().toString());
		boolean isEmail = regex.isEmail(txtEmail.getText().toString());
		boolean isNickname = regex.isNickname(txtKorisnickoIme.getText().toString());
		boolean isPassword = regex.isPassword(txtLozinka.getText().toString());
		// The repeat check takes both password fields, so a mismatch is reported on the repeat
		// field even when the first password is itself valid.
		boolean isRepeatPassword = regex.isRepeatedPassword(txtLozinka.getText().toString(), txtPonoviteLozinku.getText().toString());
		boolean isTel1 = regex.isTelephone(txtTel1.getText().toString());
		boolean isTel2 = regex.isTelephone(txtTel2.getText().toString());
		boolean isTel3 = regex.isTelephone(txtTel3.getText().toString());
		boolean isCity = regex.isName(txtGrad.getText().toString());

		/*** Provjeri sve unose, ako postoji greska izbaci je */
		if(!isName){
			isAllInputOK = false;
			txtIme.setError(getString(R.string.registracija_err_ime));
		}
		if(!isLastName){
			isAllInputOK = false;
			txtPrezime.setError(getString(R.string.registracija_err_prezime));
		}
		if(!isDate){
			isAllInputOK = false;
			txtDatum.setError(getString(R.string.registracija_err_datum));
		}
		if(!isJmbg){
			isAllInputOK = false;
			txtJmbg.setError(getString(R.string.registracija_err_jmbg));
		}
		if(!isEmail){
			isAllInputOK = false;
			txtEmail.setError(getString(R.string.registracija_err_mail));
		}
		if(!isNickname){
			isAllInputOK = false;
			txtKorisnickoIme.setError(getString(R.string.registracija_err_korisnicko));
		}
		if(!isPassword){
			isAllInputOK = false;
			txtLozinka.setError(getString(R.string.registracija_err_sifra));
		}
		if(!isRepeatPassword){
			isAllInputOK = false;
			txtPonoviteLozinku.setError(getString(R.string.registracija_err_sifra_ponovo));
		}
		// The phone numbers are optional. A blank field skips its check whatever isTelephone
		// returned for it, so only a non-empty number that fails raises an error. The same holds
		// for the second and third phone.
		if(!txtTel1.getText().toString().equals("")){
			if(!isTel1){
				isAllInputOK = false;
				txtTel1.setError(getString(R.string.registracija_err_tel_1));
			}
		}
		if(!txtTel2.getText().toString().equals("")){
			if( !isTel2){
				isAllInputOK = false;
				txtTel2.setError(getString(R.string.registracija_err_tel_2));
			}
		}
		if(!txtTel3.getText().toString().equals("")){
			if( !isTel3){
				isAllInputOK = false;
				txtTel3.setError(getString(R.string.registracija_err_tel_3));
			}
		}
		// The city is checked with the same isName rule as the first and last names.
		if(!isCity){
			isAllInputOK = false;
			txtGrad.setError(getString(R.string.registracija_err_grad));
		}
		return isAllInputOK;
	}



	/*─────────────────────────────────────────────────────────┐ 
	 *				Initalize activity 
	 *─────────────────────────────────────────────────────────*/
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	private void init(){
		// The layout must be set before any findViewById below, or those lookups find nothing.
		setContentView(R.layout.registration);
		/*** Action bar */
		actionBar = getActionBar();
		// Enabling the home button makes taps on the app icon reach onOptionsItemSelected as
		// android.R.id.home.
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle(getString(R.string.app_name));
		/** Buttons */
		btnRegistrujSe = (Button) findViewById(R.id.btn_registracija_registruj_se);
		btnOdustani = (Button) findViewById(R.id.btn_registracija_otkazi);
		/** Dropdown */
		sZemlja = (Spinner) findViewById(R.id.spinner_registracija_zemlja);
		/** Edittexts */
		txtIme = (EditText) findViewById(R.id.txt_registracija_ime);
		txtPrezime = (EditText) findViewById(R.id.txt_registracija_prezime);
		txtDatum = (EditText) findViewById(R.id.txt_registracija_datum);
		txtJmbg = (EditText) findViewById(R.id.txt_registracija_jmbg);
		txtEmail = (EditText) findViewById(R.id.txt_registracija_mail);
		txtKorisnickoIme = (EditText) findViewById(R.id.txt_registracija_korisnicko);
		txtLozinka = (EditText) findViewById(R.id.txt_registracija_sifra);
		txtPonoviteLozinku = (EditText) findViewById(R.id.txt_registracija_sifra_ponovo);
		txtTel1 = (EditText) findViewById(R.id.txt_registracija_tel_1);
		txtTel2 = (EditText) findViewById(R.id.txt_registracija_tel_2);
		txtTel3 = (EditText) findViewById(R.id.txt_registracija_tel_3);
		txtGrad = (EditText) findViewById(R.id.txt_registracija_grad);
		/*** Button text depends on edit mode */
		if(editovanje_podataka.equals("editovanje_podataka"))
			btnRegistrujSe.setText(getString(R.string.registracija_izmeni));
		else
			btnRegistrujSe.setText(getString(R.string.registracija_registruj_se));

		/** Listeners */
		btnRegistrujSe.setOnClickListener(this);
		btnOdustani.setOnClickListener(this);
		// The spinner callbacks do nothing, but registering them keeps the interface wired in.
		sZemlja.setOnItemSelectedListener(this);

		/** Spinner Drop down elements */
		List<String> list = new ArrayList<String>();
		// There is a single country entry, so the spinner always has a selection.
		// sZemlja.getSelectedItem() in the dialog therefore returns "Srbija".
		list.add("Srbija");

		/** Creating adapter for spinner */
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item, list);

		/** Drop down layout style - list view with radio button */
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		/** attaching data adapter to spinner */
		sZemlja.setAdapter(dataAdapter);
	}

	/*┬────────────────────────────────────────────────────────╔
	|				Options item selected
	╚─────────────────────────────────────────────────────────*/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home resets MainMenu.brFooter to -1 and closes the screen, returning true. Help is
		// passed to the superclass only while Help.isShown() is false; otherwise it returns false.
		// Any other item goes straight to the superclass.
		boolean click = false;
		// Handle item selection
		switch (item.getItemId()) {
		/*** Home */
		case android.R.id.home:
			MainMenu.brFooter = -1;
			finish();
			click = true;
			break;
			/*** Help only */
		case R.id.action_help:
			Boolean state1 = Help.isShown();
			if(!state1){
				click = super.onOptionsItemSelected(item);
			}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return click;
	}

	/*┬────────────────────────────────────────────────────────╔
	|					Prepare options menu
	╚─────────────────────────────────────────────────────────*/
	@Override public boolean onPrepareOptionsMenu(Menu menu) {
		// Of the menu items handled here, only help is shown. action_refresh is not touched, so it
		// keeps whatever visibility R.menu.main gives it.
		menu.findItem(R.id.action_help).setVisible(true);
		menu.findItem(R.id.action_user).setVisible(false);
		menu.findItem(R.id.action_search).setVisible(false);
		menu.findItem(R.id.action_vremenska).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

	/*─────────────────────────────────────────────────────────┐ 
	 *				Create activity menu 
	 *─────────────────────────────────────────────────────────*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the inflated menu be displayed; onPrepareOptionsMenu then adjusts
		// which items are visible.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/*─────────────────────────────────────────────────────────╗
	 *				On resume 
	 *─────────────────────────────────────────────────────────*/
	@Override protected void onResume() {
		super.onResume();
		/** Set footer point */
		txtFooterKrug = (RelativeLayout) findViewById(R.id.txt_footer_krug);
		layFooterPocetna = (LinearLayout) findViewById(R.id.lay_footer_pocetna);
		layFooterKladjenje = (LinearLayout) findViewById(R.id.lay_footer_kladjenje);
		layFooterLive = (LinearLayout) findViewById(R.id.lay_footer_live);
		layFooterMojTiket = (LinearLayout) findViewById(R.id.lay_footer_moj_tiket);

		// Set footer backgrounds according to the theme.
		if(save.getTheme().equals("2131165196")){
			// When the theme is the default string from getData, the footer gets the plain
			// selector and oval drawables; any other theme gets the blue and red ones.
			layFooterPocetna.setBackgroundResource(R.drawable.footer_selector);
			layFooterKladjenje.setBackgroundResource(R.drawable.footer_selector);
			layFooterLive.setBackgroundResource(R.drawable.footer_selector);
			layFooterMojTiket.setBackgroundResource(R.drawable.footer_selector);
			txtFooterKrug.setBackgroundResource(R.drawable.oval);
		}else{
			layFooterPocetna.setBackgroundResource(R.drawable.footer_selector_blue);
			layFooterKladjenje.setBackgroundResource(R.drawable.footer_selector_blue);
			layFooterLive.setBackgroundResource(R.drawable.footer_selector_blue);
			layFooterMojTiket.setBackgroundResource(R.drawable.footer_selector_blue);
			txtFooterKrug.setBackgroundResource(R.drawable.oval_red);
		}
	}

	/*┬────────────────────────────────────────────────────────╔
	|			On back button click
	╚─────────────────────────────────────────────────────────*/
	@Override 
	public void onBackPressed() {
		// After the default back handling, brFooter is reset to -1, the same as the home button
		// does.
		super.onBackPressed();
		MainMenu.brFooter = -1;
	}

	/***┌───────────────────────────────────────────────────────┐*
	 *		Buttons listeners.        					     *
	 *└───────────────────────────────────────────────────────┘**/
	@Override
	public void onClick(View v) {
		// Cancel closes the screen at once without asking. Register only opens the confirmation
		// dialog, which does the validation and the sending.
		switch(v.getId()){
		/*** Cancel button */
		case R.id.btn_registracija_otkazi:
			finish();
			break;
			/*** Registruj se button */
		case R.id.btn_registracija_registruj_se:
			/*** Print msg */
			msgYesNo(getString(R.string.registracija_msg));
			break;
		}
	}

	/***┌───────────────────────────────── */
	/*┴────────────────────────────────────┘
	 * Spinner zemlja onItemSelected
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		
	}

	/***┌───────────────────────────────── */
	/*┴────────────────────────────────────┘
	 * On nothing selected on zemlja spinner
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}

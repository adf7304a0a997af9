/*
 * Shows a list of match search results and lets the user open a match's odds screen, search again
 * from the action bar, or leave through the footer. onCreate applies the stored theme, reads
 * search and ids from the intent, builds the footer and runs GetSearch with both strings to fill
 * the list. A submitted query runs GetSearch again with the same ids. The static MainMenu.brFooter
 * links this screen to the menu: -1 means stay, and any other value makes this screen finish,
 * either at once in a footer handler or later in onResume.
 */
package com.application.search;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.application.help.Help;
import com.application.mainmenu.MainMenu;
import com.application.mojtiket.MojTiket;
import com.application.myprofile.LoginJson;
import com.application.myprofile.UserData;
import com.valvovel.android.R;

public class Search extends Activity {

	private ListView lista;
	private ActionBar actionBar;
	private LinearLayout layFooterPocetna,layFooterKladjenje, layFooterLive,layFooterMojTiket;
	/**
	 * These views are static and public, so they hold the views of the Search created most
	 * recently; initFooter sets them and onResume reuses them.
	 */
	public static RelativeLayout txtFooterKrug;
	public static TextView txtFooterBroj;
	/**
	 * Both start empty, so GetSearch still gets two non-null strings when the intent has no
	 * extras.
	 */
	private String search = "", ids = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The stored theme string is parsed as a resource id, so a value that is not a number
		// throws here. setTheme runs before setContentView so that the inflated views take the
		// theme.
		setTheme(Integer.parseInt(MainMenu.save.getTheme()));
		setContentView(R.layout.search_activity);
		// getExtras must run before initList, because initList passes search and ids to GetSearch.
		getExtras();
		initFooter();
		initList();
	}

	/**
	 * INITIALISE LIST AND DRAW LIST CONTENT
	 */
	private void initList() {
		lista = (ListView) findViewById(R.id.list_view_search);
		lista.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast only holds if the adapter that GetSearch sets holds JsonSearch items.
				JsonSearch mec = (JsonSearch) parent.getItemAtPosition(position);
				openLayout(mec.getId_sporta(), mec.getId_meca(), mec.getBroj_meca(), mec.getDomacin(), mec.getGost(),
						mec.getPocet(), mec.getImgurl(),null,null);
			}
		});
		// The first search uses the query and ids from the intent, unchanged.
		new GetSearch(this, lista).execute(new String[] { search, ids });
	}
	
	/**
	 * INITIALISE FOOTER BUTTONS
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void initFooter() {
		// Reset to -1 so that a value left over from an earlier screen does not make onResume
		// close this activity at once.
		MainMenu.brFooter = -1;
		actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true); 
		layFooterPocetna = (LinearLayout) findViewById(R.id.lay_footer_pocetna);
		layFooterKladjenje = (LinearLayout) findViewById(R.id.lay_footer_kladjenje);
		layFooterLive = (LinearLayout) findViewById(R.id.lay_footer_live);
		layFooterMojTiket = (LinearLayout) findViewById(R.id.lay_footer_moj_tiket);
		TextView txtFooterPocetna = (TextView) findViewById(R.id.txt_footer_pocetna);
		TextView txtFooterKladjenje = (TextView) findViewById(R.id.txt_footer_kladjenje);
		TextView txtFooterLive = (TextView) findViewById(R.id.txt_footer_live);
		TextView txtFooterMojTiket = (TextView) findViewById(R.id.txt_footer_moj_tiket);
		// Indices 0, 1, 3 and 5 are read, so menu_item needs at least six entries. The brFooter
		// values 0, 1 and 3 set below match the indices of the labels on those buttons.
		String[] menuArray = getResources().getStringArray(R.array.menu_item);
		txtFooterPocetna.setText(menuArray[0]);
		txtFooterKladjenje.setText(menuArray[1]);
		txtFooterLive.setText(menuArray[3]);
		txtFooterMojTiket.setText(menuArray[5]);
		txtFooterKrug = (RelativeLayout) findViewById(R.id.txt_footer_krug);
		txtFooterBroj = (TextView) findViewById(R.id.txt_footer_broj);
		// Its return value is dropped. It is called before the badge visibility and counter are
		// read.
		MojTiket.size();
		txtFooterKrug.setVisibility(MojTiket.getVisibility() ? View.VISIBLE : View.GONE);
		txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
		
		layFooterPocetna.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainMenu.brFooter = 0;
				finish();
			}
		});
		
		layFooterKladjenje.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainMenu.brFooter = 1;
				finish();
			}
		});

		layFooterLive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainMenu.brFooter = 3;
				finish();
			}
		});

		layFooterMojTiket.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the ticket screen without finishing, so on return onResume updates the
				// badge again.
				Intent open = new Intent("com.application.mojtiket.MyTicket");
				startActivity(open);
			}
		});
	}
	
	
	/**
	 * GET EXTRA string From INTENT
	 */
	private void getExtras() {
		Intent i = getIntent();
		// Any exception is ignored. A missing value leaves search and ids empty: no query and no
		// sport, as from the home page.
		try {
			search = i.getExtras().getString("search", "");
			ids = i.getExtras().getString("ids", "");
		} catch (Exception e) {}
	}
	
	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Associate searchable configuration with the SearchView
		search(menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void search(Menu menu) {
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		// The action view of the search item must be a SearchView. Its searchable configuration is
		// looked up by this activity's component name.
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

		searchView.setIconifiedByDefault(true);
		SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String query) {
				// Returning true consumes every text change, so typing starts no search and only a
				// submit does.
				return true;
			}

			@Override
			@SuppressLint("NewApi")
			public boolean onQueryTextSubmit(String query) {
				// Each submit starts a new GetSearch with the current ids, so new results keep the
				// same ids filter as the first list. Earlier searches are not cancelled.
				new GetSearch(Search.this, lista).execute(new String[] { query, ids });
				return true;
			}
		};
		searchView.setOnQueryTextListener(textChangeListener);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		// ACTION USER
		case R.id.action_user:
			Boolean bb = Help.isShown();
			// While Help is shown, nothing opens and handled stays false.
			if (bb == false) {
				// Stored data replaces UserData only when something is stored; otherwise the
				// existing UserData decides between the profile screen and login.
				if (checkIsUserLogedIn() != null) {
					UserData.setLogedUserData(checkIsUserLogedIn());
				}
				if (UserData.getLogedUserData() != null) {
					openLayout("com.application.myprofile.MojProfil");
				} else {
					openLayout("com.application.myprofile.LogIn");
				}
				handled = super.onOptionsItemSelected(item);
			}
			break;

		// ACTION HELP
		case R.id.action_help:
			Boolean hBB = Help.isShown();
			if (hBB == false) {
				Help.detalji(this);
				handled = super.onOptionsItemSelected(item);
			}
			break;
			
		// ACTION HOME
		case android.R.id.home:
			// With no ids, brFooter 0 selects the first footer position. With ids, it stays at -1
			// unless a footer click changed it.
			if (ids.equals("")) {
				MainMenu.brFooter = 0;
			}
			finish();
			handled = true;
			break;

		// DEFAULT
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	// PREPARE OPTION MENU
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Help, matches by time and refresh are hidden on this screen. Only user and search stay visible.
		menu.findItem(R.id.action_help).setVisible(false);
		menu.findItem(R.id.action_user).setVisible(true);
		menu.findItem(R.id.action_search).setVisible(true);
		menu.findItem(R.id.action_vremenska).setVisible(false);
		menu.findItem(R.id.action_refresh).setVisible(false);
		return super.onPrepareOptionsMenu(menu);

	}
	
	/**
	 * CHECK IS USER LOGED IN
	 * 
	 * @return the stored user data, or null when nothing is stored
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private LoginJson checkIsUserLogedIn() {
		// Each value is read from the user settings on every call; the method runs twice per user
		// action.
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
		
		// Null is returned only when all five of these fields are empty; korisnicko and sifra are
		// not checked. For example, if only saldo "0" is stored, an object is still returned.
		if (loginJson.getId_clana().isEmpty() 
		 && loginJson.getIme_prezime().isEmpty()
		 && loginJson.getPrivatekey().isEmpty()
		 && loginJson.getUserkey().isEmpty()
		 && loginJson.getSaldo().isEmpty()) {
			loginJson= null;
		}
		return loginJson;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The adapter is null until GetSearch sets one. The catch then swallows the failure,
			// so onResume continues with the footer.
			SearchAdapter adapter = (SearchAdapter) lista.getAdapter();
			adapter.notifyDataSetChanged();
			adapter.refresh();
		} catch (Exception e) {	}
		
		layFooterPocetna = (LinearLayout) findViewById(R.id.lay_footer_pocetna);
		layFooterKladjenje = (LinearLayout) findViewById(R.id.lay_footer_kladjenje);
		layFooterLive = (LinearLayout) findViewById(R.id.lay_footer_live);
		layFooterMojTiket = (LinearLayout) findViewById(R.id.lay_footer_moj_tiket);
		
		// The stored theme string is compared with one fixed value. That theme gets
		// footer_selector and oval, and every other theme gets the blue selector and oval_red.
		if(MainMenu.save.getTheme().equals("2131165196")){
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
		
		// The badge is read again because the ticket may have changed while another screen was
		// open.
		txtFooterKrug.setVisibility(MojTiket.getVisibility() ? View.VISIBLE : View.GONE);
		txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
		
		// On return, a brFooter value other than -1 closes this screen as well.
		if(MainMenu.brFooter != -1) finish();
	}
	
	
	private void openLayout(String name) {
		Intent open = new Intent(name);
		startActivity(open);
	}
	
	/**
	 * Builds the match detail intent. From the list click, urlZemlja and regularnost are
	 * passed as null.
	 */
	private void openLayout(String id_sporta, String id_meca, String broj_meca, String domacin, String gost,String pocetak, String urlSport,String urlZemlja, String regularnost) {
		// All nine extras are always put, including the ones passed as null.
		Intent open = new Intent("com.application.kvote.Kvota");
		open.putExtra("id_sporta", id_sporta);
		open.putExtra("id_meca", id_meca);
		open.putExtra("broj_meca", broj_meca);
		open.putExtra("domacin", domacin);
		open.putExtra("gost", gost);
		open.putExtra("regularnost", regularnost);
		open.putExtra("pocetak", pocetak);
		open.putExtra("urlSport", urlSport);
		open.putExtra("urlZemlja", urlZemlja);
		startActivity(open);
	}

	/**
	 * ON BACK PRESSED, WITHOUT IDS SELECT THE FIRST FOOTER POSITION
	 */
	@Override
	public void onBackPressed() {
		// Like the home action, back leaves brFooter unchanged when ids is not empty.
		super.onBackPressed();
		// This runs after super.onBackPressed, so the value is set while the activity is already
		// finishing.
		if(ids.equals("")){
			MainMenu.brFooter = 0;
		}
		
	}
}

package com.application.myprofile;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.application.help.Help;
import com.application.mainmenu.MainMenu;
import com.application.myviewpager.MyViewPager;
import com.application.settings.SavedSettings;
import com.application.settings.SheredSettings;
import com.valvovel.android.R;

import java.util.ArrayList;

public class MojProfil extends FragmentActivity{

	private String korisnicko = "";
	private String sifra = "";
	private ActionBar actionBar;
	private RelativeLayout txtFooterKrug;
	private LinearLayout layFooterPocetna;
	private LinearLayout layFooterKladjenje;
	private LinearLayout layFooterLive;
	private LinearLayout layFooterMojTiket;
	private SavedSettings save;
	private SheredSettings settings;
	private MyViewPager viewPager;
	private TabsMojProfilAdapter mAdapter;
	private ArrayList<String> arrayListTabs;
	private int selected_tab_index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getData();
		// getData must run first because it fills save, and the theme it returns must be set
		// before super.onCreate so the activity's views are built with it.
		setTheme(Integer.parseInt(save.getTheme()));
		// The stored theme is a string holding a resource id. A non-numeric value makes
		// Integer.parseInt throw NumberFormatException, which ends onCreate here.
		super.onCreate(savedInstanceState);
		
		/*** Read stored credentials */
		try{
			// Credentials stored under "UserInfo" are read first. If reading fails, both fields
			// keep their empty-string initial values.
			SharedPreferences settings = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        	korisnicko = settings.getString("korisnicko", "");
    		sifra = settings.getString("sifra", "");
		}catch(Exception e){	
		}finally{
			// This runs in finally, so the fallback to the logged-in user is tried whether or not
			// reading the preferences succeeded.
			getPass();
		}
		try{
			/*** Login */
			new GetLoginAgain(this, korisnicko, sifra, true).execute();
			// The login runs in the background, so the screen never waits on the network; the
			// setup waits three seconds, time for the login (which pauses a second) and the
			// balance that follows it.
			// init must run before initPagerListener and tabs, because both use viewPager and
			// actionBar, which init assigns. None of these runs until three seconds after onCreate
			// returns, so no content view is set before then.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					init();
					/*** inicijalizuj pager listener */
					initPagerListener();
					/*** add tabs */
					tabs();
				}
			}, 3000);
		}catch(Exception e){
			// If starting the login throws, the error is only printed and postDelayed is never
			// reached, so the screen is not set up.
			e.printStackTrace();
		}
	}
	
	/**
	 * Fall back to the logged-in user's credentials when none are stored.
	 */
	private void getPass(){
		// The fallback applies only when both values are empty. A stored pair with just one empty
		// value is kept as it is.
		if(korisnicko.equals("") && sifra.equals("")){
			korisnicko = UserData.getLogedUserData().getKorisnicko();
			sifra = UserData.getLogedUserData().getSifra();
		}
	}

	/*─────────────────────────────────────────────────────────╗
	 *			Get shared preferences data
	 *─────────────────────────────────────────────────────────*/
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.GINGERBREAD) 
	private void getData() {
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
		if(tema.isEmpty())
			tema = "2131165196";
		if(jezik.isEmpty())
			jezik = "sr";
		/*** Send data to save settings object */
		save.setSplashScreen(splashScreen);
		save.setSplashScreenTime(interval);
		save.setTheme(tema);
		save.setLanguage(jezik);
		save.setAnim(anim);
	}
	
	/*─────────────────────────────────────────────────────────╗
	 *			Init
	 *─────────────────────────────────────────────────────────*/
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	private void init(){
		// The content view must be set before getActionBar and findViewById, which depend on it.
		setContentView(R.layout.kladjenje);
		/*** Action bar */
		actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(getString(R.string.moj_profil_title));
        /*** Inicijalizuj pager */
        viewPager = (MyViewPager) findViewById(R.id.pager);
	}
	
	/*─────────────────────────────────────────────────────────╗
	 *		Run on swype's on the device
	 *─────────────────────────────────────────────────────────*/
	private void initPagerListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        	/*** On page index change */
            @SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB) 
			@Override
            public void onPageSelected(int position) {
            	/*** If position is within the tab count */
                if (position <= actionBar.getTabCount()) {
                	selected_tab_index = position;
                	// The tab and any spinner follow the pager, so all three show the same index
                	// after a swipe.
                	actionBar.getTabAt(position).select();
                	
                	@SuppressWarnings("static-access")
					ViewParent root = findViewById(android.R.id.content).getParent();
                	findAndUpdateSpinner(root,position);
                }
            }
            /*** Navigate the spinner tab on swype's */
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            private boolean findAndUpdateSpinner(Object root, int position) {
                // This is a depth-first search that stops at the first Spinner found and sets it
                // to the page index.
                if (root instanceof Spinner) {
                    ((Spinner) root).setSelection(position);
                    return true;
                } else if (root instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) root;
                    // The content frame itself is skipped, so spinners inside the activity's own
                    // layout are never changed.
                    if (vg.getId() == android.R.id.content) {
                        // don't want to search inside our containers
                    } else {
                        for (int i = 0; i < vg.getChildCount(); i++) {
                            if (findAndUpdateSpinner(vg.getChildAt(i), position)) {
                                return true;
                            }
                    }
                    }
                }
                return false;
            }
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
        });
    }
	
	/*─────────────────────────────────────────────────────────╗
	 *		Add tabs to the action bar
	 *─────────────────────────────────────────────────────────*/
	@SuppressLint({ "InflateParams", "NewApi" }) @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
	private void tabs(){
		/*** Action bar */
		actionBar.setHomeButtonEnabled(true);
		// Tab navigation mode is set before any tab is added.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Existing tabs are cleared so a repeated call does not add the titles twice.
		actionBar.removeAllTabs();
	        
		/*** Add all kladjenje tabs to ArrayList */
		String[] title = getResources().getStringArray(R.array.moj_profil_item);
		arrayListTabs = new ArrayList<String>();
		/*** Add all tabs to array list */
		for(String naslov : title){
			arrayListTabs.add(naslov);
		}
		// The adapter and the tabs come from the same title list, so tab i always matches page i.
		mAdapter = new TabsMojProfilAdapter(getSupportFragmentManager(), arrayListTabs);
        viewPager.setAdapter(mAdapter);
 
		/**
		 * Add a tab for each title
		 */
		int brHelp = 0;
		for (String t : arrayListTabs) {
			ActionBar.Tab tab = actionBar.newTab();
			tab.setText(t);
			// The tag holds the zero-based index, which equals the tab's position.
			tab.setTag(brHelp);
			tab.setTabListener(new TabListenerCalss());
			actionBar.addTab(tab);
	        brHelp++;
		}
	}
	/*** Tab listener */
	private class TabListenerCalss implements ActionBar.TabListener {
		@Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }
		@Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // The index is recorded on every selection, but the pager moves only while the help
            // overlay is not shown.
            selected_tab_index = tab.getPosition();
            
            Boolean state = Help.isShown();
	        if(!state){
	        	viewPager.setCurrentItem(selected_tab_index);
	        }
        }
		@Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }
	}
	
	/*─────────────────────────────────────────────────────────╗
	 *		Open activity by intent action
	 *─────────────────────────────────────────────────────────*/
	private void openLayout(String name){
		// The activity is chosen by intent action. If nothing handles the action, startActivity
		// throws ActivityNotFoundException.
		Intent open = new Intent(name);
		startActivity(open);
	}
	
	/*─────────────────────────────────────────────────────────╗
	*			Check if is user logged in
	*─────────────────────────────────────────────────────────*/
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.GINGERBREAD) 
	private LoginJson checkIsUserLogedIn(){
		/*** Uzmi podatke o korisniku koji je ulogovan */
		String id_clana = MainMenu.settings_user.read("id_clana");
		String ime_prezime = MainMenu.settings_user.read("ime_prezime");
		String private_key = MainMenu.settings_user.read("private_key");
		String user_key = MainMenu.settings_user.read("user_key");
		String saldo = MainMenu.settings_user.read("saldo");
		String korisnicko = MainMenu.settings_user.read("korisnicko");
		String sifra = MainMenu.settings_user.read("sifra");

		/*** Loginjson */
		LoginJson loginJson = new LoginJson();
		loginJson.setId_clana(id_clana);
		loginJson.setIme_prezime(ime_prezime);
		loginJson.setPrivatekey(private_key);
		loginJson.setUserkey(user_key);
		loginJson.setSaldo(saldo);
		loginJson.setKorisnicko(korisnicko);
		loginJson.setSifra(sifra);
				
		/*** Provjeri da li je korisnik ulogovan ili nije */
		if( loginJson.getId_clana().isEmpty() &&
			loginJson.getIme_prezime().isEmpty() &&
			loginJson.getPrivatekey().isEmpty() &&
			loginJson.getUserkey().isEmpty() &&
			loginJson.getSaldo().isEmpty()){
			// The result is null only when id, name, both keys and saldo are all empty. korisnicko
			// and sifra are not part of this test.
			loginJson = null;
		}

		return loginJson;
	}
	
	/*─────────────────────────────────────────────────────────╗
     *		Message handler
     *─────────────────────────────────────────────────────────*/
	public static Handler messageHandlerMojProfil = new Handler(){
		// This static handler is bound to the Looper of the thread that first loads the class.
		@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		String data = msg.getData().getString("message");
    		String poruka = msg.getData().getString("poruka");
    		// Senders must put a "poruka" string in the bundle, because equals is called on it
    		// directly.
    		if(poruka.equals("dalje")){
    		}
    	}
	 };
	
	/*┬────────────────────────────────────────────────────────╔
	|				Options item selected
	╚─────────────────────────────────────────────────────────*/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean click = false;
	    // Handle item selection
	    switch (item.getItemId()) {
	    	/*** Home */
	        case android.R.id.home:
	        	// brFooter is reset to -1 whenever the screen is left, here and in onBackPressed.
	        	MainMenu.brFooter = -1;
	            finish();
	            click = true;
	            break;
	        /*** Refresh */
	        case R.id.action_refresh:
	        	Boolean state2 = Help.isShown();
		        if(!state2){
		        	// Refresh and help reach super only while help is not shown. Otherwise click
		        	// stays false.
		        	click = super.onOptionsItemSelected(item);
		        }
	        break;
	       /*** Help */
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
	    // Every listed item is hidden on this screen. The main menu must contain each id, or
	    // findItem returns null.
	    menu.findItem(R.id.action_help).setVisible(false);
	    menu.findItem(R.id.action_user).setVisible(false);
	    menu.findItem(R.id.action_search).setVisible(false);
	    menu.findItem(R.id.action_vremenska).setVisible(false);
	    menu.findItem(R.id.action_refresh).setVisible(false);
	    return super.onPrepareOptionsMenu(menu);
	}

	/*─────────────────────────────────────────────────────────┐ 
	 *				Create activity menu 
	 *─────────────────────────────────────────────────────────*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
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

		if(save.getTheme().equals("2131165196")){
		}
	}
	
	/*┬────────────────────────────────────────────────────────╔
	|				On back button click
	╚─────────────────────────────────────────────────────────*/
	@Override public void onBackPressed() {
	    super.onBackPressed();
	    MainMenu.brFooter = -1;
	}
}

/*
 * Shows the odds for one match as an expandable list grouped by bet type, with a footer bar that
 * returns to main sections or opens the ticket. onCreate loads saved settings to apply the theme
 * and copies the match details from the launching Intent. init then builds the footer, the action
 * bar and an empty list, and starts AsyncTaskParseDetails. That task downloads the match's odds as
 * a JSON array off the UI thread, groups them by pnaziv, packs each group three per row into
 * KvotaStruct rows and swaps in a new adapter; an update notice in the reply opens an update
 * screen instead. Footer taps and onResume share MainMenu.brFooter: a tap stores a section index
 * and finishes, and any value other than -1 at resume also closes this screen.
 */
package com.application.kvote;

import com.application.Ogranicenje;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.help.Help;
import com.application.json.adapter.ExpandableListAdapterKvota;
import com.application.json.phpstruct.DetaljiJson;
import com.application.json.phpstruct.JsonVersion;
import com.application.mainmenu.MainMenu;
import com.application.mojtiket.MojTiket;
import com.application.myprofile.LoginJson;
import com.application.myprofile.UserData;
import com.application.settings.SavedSettings;
import com.application.settings.SheredSettings;
import com.valvovel.android.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class Kvota extends Activity {
	private ExpandableListView expListView;
	private ArrayList<DetaljiJson> detaljiLista;
	private ActionBar actionBar;
	private ExpandableListAdapterKvota listAdapter;
	/**
	 * Rows for each group name, keyed by pnaziv; created in onPreExecute, filled in onPostExecute
	 * and handed to the adapter together with listDataHeader, which fixes the group order.
	 */
	private HashMap<String, List<KvotaStruct>> listDataChild;
	private List<String> listDataHeader;
	private SheredSettings settings;
	private SavedSettings save;
	/**
	 * Public and static so code outside this activity can reach the ticket badge; init overwrites
	 * them on every create, so they point at the most recently created Kvota screen's views.
	 */
	public static RelativeLayout txtFooterKrug;
	public static TextView txtFooterBroj;
	/**
	 * Match details copied from the Intent extras; they feed the title and every adapter built for
	 * this screen.
	 */
	private String id_sporta="", id_meca="", broj_meca="", domacin="", gost="", regularnost="", pocetak="", urlSport=null, urlZemlja=null;
	private Bitmap imgSport=null, imgZemlja=null;
	private LinearLayout layFooterPocetna, layFooterKladjenje, layFooterLive, layFooterMojTiket;
	// the odds download's dialog, closed with the screen if that goes first (screen turned)
	private ProgressDialog progressDialog;
	/**
	 * If the Intent carries no extras, getExtras() returns null, the first read throws and the
	 * catch leaves every field at its default (empty strings, null URLs); a single missing key
	 * only makes that one field null.
	 */
	private void getExtras(){
        Intent i=getIntent();
	    try{
			id_sporta=i.getExtras().getString("id_sporta");
			id_meca=i.getExtras().getString("id_meca");
			broj_meca=i.getExtras().getString("broj_meca");
			domacin=i.getExtras().getString("domacin");
			gost=i.getExtras().getString("gost");
			regularnost=i.getExtras().getString("regularnost");
			pocetak=i.getExtras().getString("pocetak");
			urlSport=i.getExtras().getString("urlSport");
			urlZemlja=i.getExtras().getString("urlZemlja");
	    }catch(Exception e){}
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// getData must run first because it creates save, which setTheme reads, and the theme has
    	// to be set before super.onCreate and setContentView build any views.
    	getData();
    	setTheme(Integer.parseInt(save.getTheme()));
        super.onCreate(savedInstanceState);
        // Extras are read before init because init uses the team names for the title and passes
        // id_meca to the download task.
        getExtras();
        init();
    }
    /**
     * Fills a new SavedSettings from stored preferences, substituting defaults when a stored
     * string is empty: an interval of "2000", a fixed theme value and the language "sr"; the
     * splash flag and animation string are copied as read.
     */
    private void getData(){
		save= new SavedSettings();
		settings = new SheredSettings(this);
		Boolean splashScreen=settings.readDataBoolean("pocetna");
    	String interval=settings.read("interval");
    	String tema=settings.read("tema");
    	String jezik=settings.read("jezik");
    	String anim=settings.readDataString("animation");
    	if(interval.isEmpty())interval="2000";
    	if(tema.isEmpty())tema="2131165196";
    	if(jezik.isEmpty())jezik="sr";
    	save.setSplashScreen(splashScreen);
		save.setSplashScreenTime(interval);
		save.setTheme(tema);
		save.setLanguage(jezik);
		save.setAnim(anim);
	}
	private void openLayout(){ finish(); Intent open = new Intent(""); startActivity(open); }
    private void init(){
    	setContentView(R.layout.kvota);
    	// Resets the shared footer choice so that onResume does not close this screen straight
    	// away.
    	MainMenu.brFooter=-1;
    	layFooterPocetna=(LinearLayout)findViewById(R.id.lay_footer_pocetna);
	    layFooterKladjenje=(LinearLayout)findViewById(R.id.lay_footer_kladjenje);
	    layFooterLive=(LinearLayout)findViewById(R.id.lay_footer_live);
	    layFooterMojTiket=(LinearLayout)findViewById(R.id.lay_footer_moj_tiket);
	    TextView txtFooterPocetna=(TextView)findViewById(R.id.txt_footer_pocetna);
	    TextView txtFooterKladjenje=(TextView)findViewById(R.id.txt_footer_kladjenje);
	    TextView txtFooterLive=(TextView)findViewById(R.id.txt_footer_live);
	    TextView txtFooterMojTiket=(TextView)findViewById(R.id.txt_footer_moj_tiket);
	    // Blue footer selectors only when the stored theme equals this one value; every other
	    // stored theme, including an empty one, gets the plain selectors.
	    if(!"2131296265".equals(settings.read("tema"))){
			layFooterPocetna.setBackgroundResource(R.drawable.footer_selector);
		    layFooterKladjenje.setBackgroundResource(R.drawable.footer_selector);
		    layFooterLive.setBackgroundResource(R.drawable.footer_selector);
		    layFooterMojTiket.setBackgroundResource(R.drawable.footer_selector);
		}else{
			layFooterPocetna.setBackgroundResource(R.drawable.footer_selector_blue);
		    layFooterKladjenje.setBackgroundResource(R.drawable.footer_selector_blue);
		    layFooterLive.setBackgroundResource(R.drawable.footer_selector_blue);
		    layFooterMojTiket.setBackgroundResource(R.drawable.footer_selector_blue);
		}
	    // The footer labels use entries 0, 1, 3 and 5, so the menu array must hold at least six
	    // items.
	    String[] menuArray = getResources().getStringArray(R.array.menu_item);
	    txtFooterPocetna.setText(menuArray[0]);
	    txtFooterKladjenje.setText(menuArray[1]);
	    txtFooterLive.setText(menuArray[3]);
	    txtFooterMojTiket.setText(menuArray[5]);
	    txtFooterKrug=(RelativeLayout)findViewById(R.id.txt_footer_krug);
	    txtFooterBroj=(TextView)findViewById(R.id.txt_footer_broj);
	    MojTiket.size();
	    // The badge circle and its count mirror the ticket state held by MojTiket.
	    txtFooterKrug.setVisibility(MojTiket.getVisibility()?View.VISIBLE:View.GONE);
	    txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
	    // The first three footer buttons store their section index in MainMenu.brFooter and close
	    // this screen so an earlier screen can act on it; the ticket button instead opens the
	    // ticket screen on top.
	    layFooterPocetna.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MainMenu.brFooter=0;
				finish();
			}
		});
	    layFooterKladjenje.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MainMenu.brFooter=1;
				finish();
			}
		});
	    layFooterLive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MainMenu.brFooter=3;
				finish();
			}
		});
	    layFooterMojTiket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent open = new Intent("com.application.mojtiket.MyTicket");
				startActivity(open);
			}
		});
    	detaljiLista=new ArrayList<DetaljiJson>();
    	// execute() runs onPreExecute synchronously on the UI thread, so listDataHeader and
    	// listDataChild already exist when the adapter below is built; moving this call after the
    	// adapter would hand it null lists.
    	new AsyncTaskParseDetails().execute(id_meca);
    	actionBar=getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("");
        actionBar.setDisplayShowCustomEnabled(true);
		LayoutInflater inflator= (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v=inflator.inflate(R.layout.title_view, null);
		TextView titleTxtView=(TextView)v.findViewById(R.id.my_title);
		titleTxtView.setText(domacin+" - "+gost);
		actionBar.setCustomView(v);
    	expListView= (ExpandableListView)findViewById(R.id.exp_kvota);
    	// The adapter is attached with the still empty lists so the screen shows at once;
    	// onPostExecute replaces it once the odds arrive.
    	listAdapter=new ExpandableListAdapterKvota(this, listDataHeader, listDataChild, 
    			id_sporta, id_meca, broj_meca, domacin, gost, pocetak, urlSport, urlZemlja, regularnost);
    	expListView.setAdapter(listAdapter);
    	// Returning true marks the tap as handled, so tapping a group header never collapses or
    	// expands it.
    	expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
    	expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
			}
		});
    	expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
			}
		});
    	// Child taps are likewise consumed here; nothing further happens at the list level.
    	expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				return true;
			}
		});
    }
    /**
     * Starts the screen registered for the given action string while this one stays open
     * underneath.
     */
    private void openLayout(String name){ Intent open = new Intent(name); startActivity(open); }
    @SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private LoginJson checkIsUserLogedIn(){
		SheredSettings settings_user=MainMenu.settings_user;
		String id_clana=settings_user.read("id_clana");
		String ime_prezime=settings_user.read("ime_prezime");
		String private_key=settings_user.read("private_key");
		String user_key=settings_user.read("user_key");
    	String saldo=settings_user.read("saldo");
    	String korisnicko=settings_user.read("korisnicko");
    	String sifra=settings_user.read("sifra");
    	LoginJson loginJson=new LoginJson();
		loginJson.setId_clana(id_clana);
		loginJson.setIme_prezime(ime_prezime);
		loginJson.setPrivatekey(private_key);
		loginJson.setUserkey(user_key);
		loginJson.setSaldo(saldo);
		loginJson.setKorisnicko(korisnicko);
		loginJson.setSifra(sifra);
		if(loginJson.getId_clana().isEmpty() && loginJson.getIme_prezime().isEmpty() && 
				loginJson.getPrivatekey().isEmpty() && loginJson.getUserkey().isEmpty() && loginJson.getSaldo().isEmpty())loginJson=null;
		return loginJson;
	}
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result=false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result=true;
			break;
		case R.id.action_user:
			// While the help overlay is shown, the user and help items do nothing and the method
			// returns false.
			Boolean state=Help.isShown();
			if(!state){
				// The stored login is read twice here; when one is found it becomes UserData's
				// current user, and the profile screen opens only if UserData then holds a user,
				// otherwise the login screen opens.
				if(checkIsUserLogedIn()!=null) UserData.setLogedUserData(checkIsUserLogedIn());
				if(UserData.getLogedUserData()!=null) openLayout("com.application.myprofile.MojProfil");
				else openLayout("com.application.myprofile.LogIn");
				result=super.onOptionsItemSelected(item);
			}
			break;
		case R.id.action_help:
			Boolean state1=Help.isShown();
			if(!state1){ Help.detalji(this); result=super.onOptionsItemSelected(item); }
			break;
		default:
			result=super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Only help and user stay visible on this screen; search, the time option and refresh are
		// hidden.
		menu.findItem(R.id.action_help).setVisible(true);
		menu.findItem(R.id.action_user).setVisible(true);
		menu.findItem(R.id.action_search).setVisible(false);
		menu.findItem(R.id.action_vremenska).setVisible(false);
		menu.findItem(R.id.action_refresh).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows with the current adapter data, then finds the footer views again and
		// recolours them together with the ticket badge.
		listAdapter.notifyDataSetChanged();
		layFooterPocetna=(LinearLayout)findViewById(R.id.lay_footer_pocetna);
	    layFooterKladjenje=(LinearLayout)findViewById(R.id.lay_footer_kladjenje);
	    layFooterLive=(LinearLayout)findViewById(R.id.lay_footer_live);
	    layFooterMojTiket=(LinearLayout)findViewById(R.id.lay_footer_moj_tiket);
		// Plain selectors and the oval badge only when the saved theme equals the default that
		// getData writes; any other theme gets blue selectors and oval_red.
		if(save.getTheme().equals("2131165196")){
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
		txtFooterKrug.setVisibility(MojTiket.getVisibility()?View.VISIBLE:View.GONE);
		txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
		// If a footer section was picked on a screen opened from here, this screen closes too,
		// leaving the value set for the screens below it.
		if(MainMenu.brFooter!=-1)finish();
	}
	@Override
	protected void onDestroy() {
		if(progressDialog!=null)progressDialog.dismiss();
		super.onDestroy();
	}
	/**
	 * Splits the text on "|", keeps what follows the first "*" in each part (a part without "*" is
	 * kept whole because indexOf gives -1) and joins the parts with "; "; for example "a*1.5|b*2"
	 * gives "1.5; 2" and an empty string stays empty.
	 */
	public String splitMyText(String text){
	    String back="";
	    try{
			String[] array=text.split("\\|");
			for(int i=0; i<array.length; i++){
			    array[i]=array[i].substring(array[i].indexOf("*")+1, array[i].length());
			    if(i<array.length-1)array[i]=array[i]+"; ";
			    back+=array[i];
			}
	    }catch(Exception e){
	    	try{
		    	back=text.substring(text.indexOf("*")+1, text.length());
		    }catch(Exception ex){
		    	back="null";
		    }
	    }
	    return back;
	}
	@SuppressLint("NewApi")
	public class AsyncTaskParseDetails extends AsyncTask<String, Void, Boolean> {
	    /**
	     * The match id passed to execute is appended to this base address in doInBackground.
	     */
	    private final String URL_ACTION="?a=getmatchdetails", URL_ARG_1="&idm=", URL=Ogranicenje.URL+URL_ACTION+URL_ARG_1;
	    private String metch_id;
	    /**
	     * Set only when a reply element carries errorcode "200"; otherwise it stays null and
	     * onPostExecute reads that as no update notice.
	     */
	    private JsonVersion jsonVersion;
	    @Override
	    protected void onPreExecute (){
	    	// Shows the blocking progress dialog and creates the two list containers that init
	    	// hands to the first adapter.
	    	progressDialog = ProgressDialog.show(Kvota.this, "", getResources().getString(R.string.refresh));
	    	listDataHeader=new ArrayList<String>();
	    	listDataChild=new HashMap<String, List<KvotaStruct>>();
	    }
	    @Override
	    protected Boolean doInBackground(final String... args) {
	    	metch_id=args[0];
			try{
				HttpGet httpget = new HttpGet(URL+metch_id);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response=httpclient.execute(httpget);
				// Only an HTTP 200 reply is parsed; any other status falls through to return
				// false.
				if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
					HttpEntity entity =response.getEntity();
					String data=EntityUtils.toString(entity);
					// The body must be a JSON array. An element without errorcode leaves err empty
					// and is read as an odd, so a missing field among the twelve read throws
					// JSONException, which ends the loop and returns false while the odds read so
					// far remain in detaljiLista.
					JSONArray jarray=new JSONArray(data);
					for(int i=0; i<jarray.length(); i++){
						JSONObject object=jarray.getJSONObject(i);
						String err="";
						try{err=object.getString("errorcode");}catch(Exception e){}
						if(err.equals("200")){
							jsonVersion=new JsonVersion();
							jsonVersion.setErrorcode(object.getString("errorcode"));
							jsonVersion.setError(object.getString("error"));
						}else{
							DetaljiJson detaljiJson=new DetaljiJson();
							detaljiJson.setId_kvote(object.getString("id_kvote"));
							detaljiJson.setId_igre(object.getString("id_igre"));
							detaljiJson.setKvota(object.getString("kvota"));
							detaljiJson.setId_parametra(object.getString("id_parametra"));
							detaljiJson.setSifra_igre(object.getString("sifra_igre"));
							detaljiJson.setOpis(object.getString("opis"));
							detaljiJson.setHendikep(object.getString("hendikep"));
							detaljiJson.setPnaziv(object.getString("pnaziv"));
							detaljiJson.setRegularnost(object.getString("regularnost"));
							detaljiJson.setBroj_meca(object.getString("broj_meca"));
							detaljiJson.setId_meca(object.getString("id_meca"));
							detaljiJson.setKlasa(object.getString("klasa"));
							detaljiLista.add(detaljiJson);
						}	
					}
					// True even when the array is empty; onPostExecute then finds no odds and
					// closes the screen.
					return true;
				}
			}catch(ParseException e){ e.printStackTrace();
			}catch(IOException e){ e.printStackTrace(); 
			}catch(JSONException e){ e.printStackTrace(); }
			return false;
	    }
	    @Override
	    protected void onPostExecute(Boolean result) {
	    	if(result){
	    		String err="";
	    		// With no update notice jsonVersion is null, the call throws and err stays empty,
	    		// which selects the odds path.
	    		try{err=jsonVersion.getErrorcode();}catch(Exception e){}
	    		// An update notice closes this screen and opens the update screen with the
	    		// server's message; no list is built.
	    		if(err.equals("200")){
	    			finish();
	    			Intent open = new Intent("com.application.update.Update");
	    			open.putExtra("error", jsonVersion.getError());
	    			startActivity(open);
	    		}else{
	    			// Headers keep the order in which each pnaziv is first seen and skip repeats;
	    			// for pnaziv values A, B, A the headers are [A, B], and A's group holds the
	    			// first and third odds in reply order.
	    			for(DetaljiJson dj:detaljiLista)if(!listDataHeader.contains(dj.getPnaziv()))listDataHeader.add(dj.getPnaziv());
		    		HashMap<String, ArrayList<DetaljiJson>> lista=new HashMap<String, ArrayList<DetaljiJson>>();
		    		for(String s:listDataHeader){
		    			ArrayList<DetaljiJson> mylista=new ArrayList<DetaljiJson>();
		    			for(DetaljiJson dj:detaljiLista)if(s.equals(dj.getPnaziv()))mylista.add(dj);
		    			lista.put(s, mylista);
		    		}
		    		// Walking the HashMap in any order is fine because rows are stored in
		    		// listDataChild by name and listDataHeader alone decides the display order.
		    		Iterator<Map.Entry<String, ArrayList<DetaljiJson>>> it=lista.entrySet().iterator();
		    		while(it.hasNext()){
		        		Map.Entry<String, ArrayList<DetaljiJson>> entry=it.next();
		        		String naslov=entry.getKey();
		        		ArrayList<KvotaStruct> mylista=new ArrayList<KvotaStruct>();
		        		KvotaStruct ks=null;
		        		int br=0, counter=0;
		        		// packs the odds of a group three per row (1, X, 2); a short last row is added as is
		        		for(DetaljiJson dj:entry.getValue()){
		        			if(br==0){
		        				ks=new KvotaStruct();
		        				ks.setId1(dj.getId_igre());
		        				ks.setTip1(dj.getSifra_igre());
		        				ks.setKvota1(dj.getKvota());
		        				ks.setOpis1(dj.getOpis());
		        				ks.setHendikep1(splitMyText(dj.getHendikep()));
		        				ks.setRegularnost1(dj.getRegularnost());
		        				ks.setKlasa1(dj.getKlasa());
		        				br++;
		        				// With four odds, indexes 0 to 2 fill the first row, which is
		        				// added at column 2; index 3 opens a second row, and because it is
		        				// the last odd (3 equals size minus 1) that row is added with only
		        				// its first column set.
		        				if(counter==entry.getValue().size()-1){ mylista.add(ks); br=0; }
		        			}else if(br==1){
		        				ks.setIdX(dj.getId_igre());
		        				ks.setTipX(dj.getSifra_igre());
		        				ks.setKvotaX(dj.getKvota());
		        				ks.setOpisX(dj.getOpis());
		        				ks.setHendikepX(splitMyText(dj.getHendikep()));
		        				ks.setRegularnostX(dj.getRegularnost());
		        				ks.setKlasaX(dj.getKlasa());
		        				br++;
		        				if(counter==entry.getValue().size()-1){ mylista.add(ks); br=0; }
		        			}else if(br==2){
		        				ks.setId2(dj.getId_igre());
		        				ks.setTip2(dj.getSifra_igre());
		        				ks.setKvota2(dj.getKvota());
		        				ks.setOpis2(dj.getOpis());
		        				ks.setHendikep2(splitMyText(dj.getHendikep()));
		        				ks.setRegularnost2(dj.getRegularnost());
		        				ks.setKlasa2(dj.getKlasa());
		        				mylista.add(ks);
		        				br=0;
		        			}
		        			counter++;
		        		}
		        		listDataChild.put(naslov, mylista);
		    		}
		    		try{
		    			// The replacement adapter gets metch_id, the same id that init passed to
		    			// execute.
		    			listAdapter=new ExpandableListAdapterKvota(Kvota.this, listDataHeader, listDataChild, id_sporta, 
		    				metch_id, broj_meca, domacin, gost, pocetak, urlSport, urlZemlja, regularnost);
		    			expListView.setAdapter(listAdapter);
		        		// Posted so it runs after the list has taken the new adapter: it selects
		        		// the last group and expands every group, since group taps cannot expand
		        		// them.
		        		expListView.post(new Runnable() {
		        		    @Override
		        		    public void run() {
		        		    	expListView.setSelectedGroup(expListView.getCount()-1);
		        		    	for(int i=0; i<listAdapter.getGroupCount(); i++)expListView.expandGroup(i);
		        		    }
		        		});
		        		// The help overlay opens by itself when MainMenu's saved animation setting
		        		// is empty and no help is already shown, posted the same way so it follows
		        		// the list update.
		        		if(MainMenu.save.getAnim().isEmpty() && !Help.isShown()){
			        		expListView.post(new Runnable() {
			        		    @Override
			        		    public void run() {
			        		    	Help.detalji(Kvota.this);
			        		    }
			        		});
		        		}
		        	}catch(Exception e){}
	    		}
	    	}
	    	// Runs whatever the result: a failed request, a non-200 status, a reply that stopped
	    	// parsing part way or an update notice with no odds shows the JSON error message and
	    	// closes the screen.
	    	if(!result || detaljiLista.isEmpty()){ MojTiket.msg(getString(R.string.json_err)); finish(); }
	    	// The dialog created in onPreExecute is closed on every path, including after finish.
	    	progressDialog.dismiss();
	    }
	}
}

/*
 * Shows a two-level list with countries as the groups and each country's leagues as the children.
 * Each league row holds its own nested ExpandableListView, whose MyAdadpterMatch lists that
 * league's matches. The constructor sizes allAdapters (adapter slots) and checkers (open flags) to
 * match listDataLige. getChildView uses those to decide whether to build a new match adapter or
 * restore a stored one. Tapping a league marks it as the only open one and starts
 * AsyncTaskParseMatches, which empties the shared listDataMecevi, downloads and parses that
 * league's matches, refills the list and installs a new adapter. Tapping a match starts the odds
 * screen through an intent.
 */
package com.application.json.adapter;

import com.application.Ogranicenje;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.cashe.ImageLoader;
import com.application.help.Help;
import com.application.json.phpstruct.Igre;
import com.application.json.phpstruct.JsonVersion;
import com.application.json.phpstruct.LigaJson;
import com.application.json.phpstruct.LigaMeceviJson;
import com.application.json.phpstruct.SportJson;
import com.application.json.phpstruct.ZemljaJson;
import com.application.mainmenu.MenuFragment;
import com.application.mojtiket.MojTiket;
import com.valvovel.android.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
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

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Activity _context;
	/**
	 * Group data; each country's getIdz() is the key into listDataLige, checkers and allAdapters,
	 * so all four must hold the same country ids.
	 */
	private ArrayList<ZemljaJson> listDataZemlje;
	/**
	 * Sport whose getIds() becomes the task's sport_id and whose getImgurl() goes into the match
	 * intent.
	 */
	private SportJson sj;
	/**
	 * Index of the country in listDataZemlje; a league click updates it, and the task reads it to
	 * select the league again in the enclosing list.
	 */
	private int groupPosition;

	// leagues per country id, and the matches shown for the selected league
	private HashMap<String, ArrayList<LigaJson>> listDataLige;
	private ArrayList<LigaMeceviJson> listDataMecevi;
	
	// Inflater
	private LayoutInflater inflater;
	/**
	 * Loads each country's image into its group row.
	 */
	private ImageLoader imgLoader;	
	
	// checker for onGroupExpand  where key is id of country
	private HashMap<String, ArrayList<Boolean>> checkers;
	
	// Element for enclosing list so that position can be selected
	private ExpandableListView element;
	
	// all game adapters
	private HashMap<String, ArrayList<MyAdadpterMatch>> allAdapters;
	
	// refresh method
	public void refresh(){
		// Every call has its own catch, so one failing adapter does not stop the rest; slots of
		// leagues never opened are still null and throw, and the catches skip them.
		try{
			// refresh main expandable list
			notifyDataSetChanged();
		} catch (Exception e){
		}
		
		// refresh every inner expandable list
		for (Map.Entry<String, ArrayList<MyAdadpterMatch>> entry : allAdapters.entrySet()) {
			for(MyAdadpterMatch adapter : entry.getValue()){
				try {
					adapter.notifyDataSetChanged();
				} catch (Exception e){
				}
				try{
					adapter.refresh();
				} catch (Exception e){
				}
				try{
					notifyDataSetChanged();
				} catch (Exception e){
				}
			}
		}
	}

	// Constructor
	public ExpandableListAdapter(Activity context, SportJson sj,
			ArrayList<ZemljaJson> listDataZemlje,
			HashMap<String, ArrayList<LigaJson>> listDataLige,
			ArrayList<LigaMeceviJson> listDataMecevi, int groupPosition,
			ExpandableListView element) {

		// Get imgLoader apdater
		imgLoader = new ImageLoader(context);
		
		// SetValues
		this._context = context;
		// The lists are stored by reference, so the task clearing and refilling listDataMecevi
		// changes the caller's list too.
		this.listDataZemlje = listDataZemlje;
		this.listDataLige = listDataLige;
		this.listDataMecevi = listDataMecevi;
		this.sj = sj;
		this.groupPosition = groupPosition;
		this.element = element;
		
		// Has the same shape as listDataLige, so one childPosition indexes a league, its adapter
		// slot and its checker; for a country with 3 leagues this holds 3 slots.
		allAdapters = new HashMap<String,ArrayList<MyAdadpterMatch>>();

		for (Map.Entry<String, ArrayList<LigaJson>> entry : listDataLige.entrySet()) {
		    String zemlja_id = entry.getKey();

		    ArrayList<MyAdadpterMatch> adapter = new ArrayList<MyAdadpterMatch>();
		    for(LigaJson json : entry.getValue()){
		    	// The slot stays null until getChildView or the task puts a match adapter in it.
		    	adapter.add(null);
		    	
		    	// notify list
				notifyDataSetChanged();
		    }
		    allAdapters.put(zemlja_id, adapter);
		}
		// checker
		checkers = new HashMap<String, ArrayList<Boolean>>();

		for (Map.Entry<String, ArrayList<LigaJson>> entry : listDataLige.entrySet()) {
		    String zemlja_id = entry.getKey();

		    ArrayList<Boolean> checkedList = new ArrayList<Boolean>();
		    for(LigaJson json : entry.getValue()){
		    	// false means the league is not open; getChildView then builds a new match adapter
		    	// for it.
		    	checkedList.add(false);
		    	
		    	// notify list
				notifyDataSetChanged();
		    }
		    checkers.put(zemlja_id, checkedList);
		}
		
		// Inflater
		try {
			// getGroupView and getChildView inflate their rows with this inflater.
			inflater = (LayoutInflater) _context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);	
		} catch (Exception e){
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// childPosititon is ignored and the country's whole league list is returned; getChildView
		// picks the league itself with childPosition.
		return this.listDataLige.get(this.listDataZemlje.get(groupPosition).getIdz());
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, which is why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int x = 0;
		try{
			// A country id missing from listDataLige or a bad groupPosition throws here; the catch
			// turns that into 0 children, so the group shows as empty.
			x = this.listDataLige.get(
					this.listDataZemlje.get(groupPosition).getIdz()).size();
		} catch(Exception e){
		}
		return x;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.listDataZemlje.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.listDataZemlje.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		final ZemljaJson zemljaJson = (ZemljaJson) getGroup(groupPosition);
		ViewHolderCountry viewHolderCountry = null;
		// findViewById runs only when a row is inflated; a recycled row gets its views back from
		// the holder stored in its tag.
		if (convertView == null) {
			viewHolderCountry = new ViewHolderCountry();
			convertView = inflater.inflate(
					R.layout.my_adapter_country, null);

			viewHolderCountry.row = (LinearLayout) convertView
					.findViewById(R.id.country_row);
			viewHolderCountry.txtId = (TextView) convertView
					.findViewById(R.id.txt_moj_tiket_pocetak_meca);
			viewHolderCountry.imgItemImg = (ImageView) convertView
					.findViewById(R.id.imgItemImg);
			viewHolderCountry.txtTitle = (TextView) convertView
					.findViewById(R.id.txtTitleCountry);
			viewHolderCountry.txtDesc = (TextView) convertView
					.findViewById(R.id.txtDescription);

			convertView.setTag(viewHolderCountry);
		} else {
			viewHolderCountry = (ViewHolderCountry) convertView.getTag();
		}
		// Shows the country id itself in the row, next to its name and match count.
		viewHolderCountry.txtId
				.setText(zemljaJson.getIdz());
		viewHolderCountry.txtTitle.setText(zemljaJson.getZemlja());
		viewHolderCountry.txtDesc.setText(zemljaJson.getBr_meceva());
		
		/*
		 * Load country image
		 */
		
		imgLoader.DisplayImage(zemljaJson.getImgurl(), viewHolderCountry.imgItemImg);
		
		return convertView;
	}

	@SuppressLint("NewApi")
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, final ViewGroup parent) {
		
		final ZemljaJson zemljaJson = (ZemljaJson) getGroup(groupPosition);
		// This is the country's whole league list (see getChild), indexed below with
		// childPosition.
		final ArrayList<LigaJson> ligaLista = (ArrayList<LigaJson>) getChild(
				groupPosition, childPosition);

		ViewHolderMeches viewHolderMeches = null;
		if (convertView == null) {
			viewHolderMeches = new ViewHolderMeches();
			convertView = inflater
					.inflate(R.layout.my_adapter_lige, null);

			viewHolderMeches.listaLige = (ExpandableListView) convertView
					.findViewById(R.id.lista_lige);

			convertView.setTag(viewHolderMeches);
		} else {
			viewHolderMeches = (ViewHolderMeches) convertView.getTag();
		}
		
		// A league row gets a fresh match adapter only while its checker is false; once it has
		// been opened, a row bound on another league's or a new view gets its own open adapter
		// back from allAdapters.
		Boolean state = checkers.get(zemljaJson.getIdz()).get(childPosition);
		if(!state){
			// Added matches
			MyAdadpterMatch listAdapter = new MyAdadpterMatch(_context,
					ligaLista.get(childPosition), listDataMecevi);

			// setting list adapter
			viewHolderMeches.listaLige.setAdapter(listAdapter);
			
			allAdapters.get(zemljaJson.getIdz()).set(childPosition, listAdapter);
		} else {
			MyAdadpterMatch match = allAdapters.get(zemljaJson.getIdz()).get(childPosition);
			// Comparing by identity skips setting the adapter and expanding again when this
			// recycled row already shows the league's stored adapter.
			if (viewHolderMeches.listaLige.getExpandableListAdapter() != match) {
				viewHolderMeches.listaLige.setAdapter(match);
				// A restored league is shown expanded, opening the first group of its match
				// adapter.
				viewHolderMeches.listaLige.expandGroup(0);
			}
		}

		// group on Expand and on Collapse
		final ViewHolderMeches meches = viewHolderMeches;
		viewHolderMeches.listaLige
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(
							ExpandableListView parent, View v,
							int groupPosition, long id) {
						
						// Clicking an open league clears its flag; returning false lets the list
						// run its usual expand or collapse either way.
						Boolean state = checkers.get(zemljaJson.getIdz()).get(childPosition);
						if(state){
							checkers.get(zemljaJson.getIdz()).set(childPosition, false);
						} else {
							// Rebuilding every country's flag list makes this league the only open
							// one in the whole list, so a fetch for it replaces all others'
							// matches.
							for (Map.Entry<String, ArrayList<LigaJson>> entry : listDataLige.entrySet()) {
							    String zemlja_id = entry.getKey();

							    ArrayList<Boolean> checkedList = new ArrayList<Boolean>();
							    for(LigaJson json : entry.getValue()){
							    	checkedList.add(false);
							    	
							    	// notify list
									notifyDataSetChanged();
							    }
							    checkers.put(zemlja_id, checkedList);
							}
							
							checkers.get(zemljaJson.getIdz()).set(childPosition, true);
							// the enclosing list selects the league in this country
							ExpandableListAdapter.this.groupPosition = listDataZemlje.indexOf(zemljaJson);
						
							// Execut async task
							new AsyncTaskParseMatches(parent, (LigaJson) parent.getExpandableListAdapter().getGroup(groupPosition),childPosition,element).execute(sj.getIds());
						}
						return false;
					}
				});

		viewHolderMeches.listaLige
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupPosition) {
						// The nested list's height is set through MenuFragment again after each
						// expand, each collapse and each bind.
						MenuFragment.setListViewHeightBasedOnChildren(meches.listaLige);
					}
				});
		viewHolderMeches.listaLige
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

					@Override
					public void onGroupCollapse(int groupPosition) {
						MenuFragment.setListViewHeightBasedOnChildren(meches.listaLige);
					}
				});
		// Child on Click
		viewHolderMeches.listaLige
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						
						// Check Help if shown
						Boolean state = Help.isShown();
						if(state){
							Help.quit();
						}
						
						// The tapped row indexes the shared listDataMecevi directly and the inner
						// group is ignored; that list holds the matches of the last fetched
						// league.
						LigaMeceviJson mec = listDataMecevi.get(childPosition);
						openLayout(mec.getId_sporta(),
								mec.getId_meca(), mec.getBroj_meca(),
								mec.getDomacin(), mec.getGost(),
								mec.getPocetak(), sj.getImgurl(), null,
								mec.getRegularnost());
						return false;
					}
				});

		// set height
		MenuFragment.setListViewHeightBasedOnChildren(viewHolderMeches.listaLige);
		return convertView;
	}

	private void openLayout(String id_sporta, String id_meca,
			String broj_meca, String domacin, String gost, String pocetak,
			String urlSport, String urlZemlja, String regularnost) {
		// Implicit intent named by an action string; whatever activity handles it reads these
		// extras.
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

		this._context.startActivity(open);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Lets the nested lists take child clicks.
		return true;
	}

	/*
	 * 
	 * ViewHolder Class for Countries
	 * 
	 */

	public class ViewHolderCountry {

		LinearLayout row;
		TextView txtId;
		ImageView imgItemImg;
		TextView txtTitle;
		TextView txtDesc;
	}

	/*
	 * 
	 * ViewHolder Class for Meches Lige
	 * 
	 */

	public class ViewHolderMeches {

		/**
		 * Nested list that shows one league's matches inside a league row.
		 */
		ExpandableListView listaLige;
	}

	/*
	 * 
	 * Asynk task background
	 * 
	 */

	@SuppressLint("NewApi")
	public class AsyncTaskParseMatches extends
			AsyncTask<String, Void, Boolean> {

		// Progres dialog
		private JsonVersion jsonVersion;
		/**
		 * Shown in onPreExecute, dismissed in onPostExecute.
		 */
		private ProgressDialog progressDialog;

		// from intent
		private String sport_id;

		// URL
		private final String URL_ACTION = "?a=getleaguematches";
		private final String URL_ARG_1 = "&idt=";
		private final String URL_ARG_2 = "&timeorder=1";
		/**
		 * doInBackground adds the league's id and URL_ARG_2, so league 15 asks for Ogranicenje.URL
		 * + "?a=getleaguematches&idt=15&timeorder=1".
		 */
		private final String URL = Ogranicenje.URL
				+ URL_ACTION + URL_ARG_1;

		private LigaJson lj;
		
		/**
		 * Position of the league in its country, used to index listDataLige and allAdapters.
		 */
		private int pos;
		
		private ExpandableListView element;
		/**
		 * The nested list that was clicked, where the new adapter goes; element is the enclosing
		 * country list.
		 */
		private ExpandableListView parent;

		// matches read in the background, handed to listDataMecevi in onPostExecute
		private ArrayList<LigaMeceviJson> mecevi = new ArrayList<LigaMeceviJson>();
		public AsyncTaskParseMatches(ExpandableListView parent, LigaJson lj, int pos, ExpandableListView element) {
			this.lj = lj;
			this.pos = pos;
			this.parent = parent;
			this.element = element;
		}

		@Override
		protected void onPreExecute() {
			// start progress dialog
			progressDialog = ProgressDialog.show(_context, "",
					_context.getResources().getString(R.string.refresh));
			
			// The list is emptied on the UI thread before the download, so every adapter holding
			// it shows no matches until onPostExecute refills it.
			listDataMecevi.clear();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			sport_id = params[0];
			try {
				HttpGet httpget = new HttpGet(URL + lj.getId_takmicenja()
						+ URL_ARG_2);

				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpget);

				int status = response.getStatusLine().getStatusCode();

				// Any other status skips parsing and falls through to return false.
				if (status == HttpStatus.SC_OK) {

					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);

					JSONArray jarray = new JSONArray(data);

					for (int i = 0; i < jarray.length(); i++) {

						JSONObject object = jarray.getJSONObject(i);
						// Starts empty, so an element with no errorcode is parsed as a match.
						String err = "";
						try {
							err = object.getString("errorcode");
						} catch (Exception e) {

						}

						// The string "200" marks an error or version element rather than a match.
						if (err.equals("200")) {
							jsonVersion = new JsonVersion();
							jsonVersion.setErrorcode(object
									.getString("errorcode"));
							jsonVersion.setError(object.getString("error"));

						} else {

							LigaMeceviJson meceviJson = new LigaMeceviJson();

							meceviJson.setId_sporta(sport_id);
							meceviJson.setId_meca(object.getString("id_meca"));
							meceviJson.setBroj_meca(object
									.getString("broj_meca"));
							meceviJson.setRegularnost(object
									.getString("regularnost"));
							meceviJson.setDomacin(object.getString("domacin"));
							meceviJson.setGost(object.getString("gost"));
							meceviJson.setPocetak(object.getString("pocetak"));

							ArrayList<Igre> json_def_igre = new ArrayList<Igre>();

							// json_def_igre arrives as a string that holds a JSON array, so it is
							// parsed a second time.
							JSONArray igre = new JSONArray(
									object.getString("json_def_igre"));

							for (int j = 0; j < igre.length(); j++) {

								JSONObject igra = igre.getJSONObject(j);
								Igre ig = new Igre();
								ig.setId_igre(igra.getString("id_igre"));
								ig.setSifra(igra.getString("sifra"));
								ig.setKvota(igra.getString("kvota"));
								ig.setKlasa(igra.getString("klasa"));

								json_def_igre.add(ig);
							}

							meceviJson.setJson_def_igre(json_def_igre);
							// Runs on the background thread, so matches go to the task's own list;
							// onPostExecute hands them to the list the views read.
							mecevi.add(meceviJson);
						}

					}

					// Also true when the array is empty; the league then simply has no matches.
					return true;
				}

			} catch (ParseException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				// connection
				e.printStackTrace();
			} catch (JSONException e) {
				// A missing key in any element throws here; the matches parsed before it stay in
				// mecevi and still get shown.
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// a screen turned or closed during the download took its dialog's window with it
			if (progressDialog.getWindow().getDecorView().getWindowToken() != null)
				progressDialog.dismiss();
			// Runs before the result check, so a failed or partial download still puts whatever
			// was parsed into the shared list.
			listDataMecevi.addAll(mecevi);
			if (result) {
				String err = "";
				try {
					// With no "200" element jsonVersion is null; the catch leaves err empty and
					// the matches branch runs.
					err = jsonVersion.getErrorcode();
				} catch (Exception e) {

				}

				if (err.equals("200")) {
					// Closes the current activity and opens the update screen, passing the
					// server's error text.
					_context.finish();
					Intent open = new Intent("com.application.update.Update");
					open.putExtra("error", jsonVersion.getError());
					_context.startActivity(open);
				} else {
					// Create adapter
					MyAdadpterMatch myAdapter = new MyAdadpterMatch(_context,
							listDataLige.get(lj.getId_zemlje()).get(pos), listDataMecevi);

					// setting list adapter
					parent.setAdapter(myAdapter);
					// The adapter is stored under the league's own country id and position, so
					// later rebinds of the row restore it (see getChildView).
					allAdapters.get(lj.getId_zemlje()).set(pos, myAdapter);
					
					// The fetched league is shown open, with its first group expanded.
					parent.expandGroup(0);

					/*
					 * Select the league item in the enclosing list again
					 */
					parent.post(new Runnable() {
						@SuppressLint("NewApi")
						public void run() {
							// groupPosition here is the outer adapter field, set to the clicked
							// league's country when the league was clicked.
							element.setSelectedChild(groupPosition, pos, true);
						}
					});	
					
					/*
					 * After 1 second show the help for the list children again if it was shown
					 */
					Handler handler = new Handler();
					// If Help reports it is shown, it is closed and Help.kladjenjeListChild is
					// opened again for this activity; a failure in that step is swallowed.
					Runnable refresh = new Runnable() {
					    @Override 
					    public void run() {
							
							parent.post(new Runnable() {
								@SuppressLint("NewApi")
								public void run() {
									// Check Help if shown
									Boolean state = Help.isShown();
									if(state){
										Help.quit();
												
										try {
											Help.kladjenjeListChild(_context);
										} catch (Exception e){

										}
									}
								}
							});	
							
					    }
					};
					// The delay is 1000 ms and counts from the end of onPostExecute.
					handler.postDelayed(refresh, 1000);
					
				}

			} else {
				// a failed download leaves the league empty, as TabFragment's lists say
				MojTiket.msg(_context.getString(R.string.json_err));
			}

		}

	}
}

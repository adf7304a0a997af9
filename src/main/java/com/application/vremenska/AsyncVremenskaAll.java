package com.application.vremenska;

import com.application.Ogranicenje;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ExpandableListView;

import com.application.json.adapter.ExpandableListVremenskaAll;
import com.application.json.phpstruct.Igre;
import com.application.json.phpstruct.VremenskaJson;
import com.application.mojtiket.MojTiket;
import com.valvovel.android.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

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

/**
 * Same request as AsyncVremenska, but the matches are grouped by sport name in an
 * ExpandableListView. One representative match stands for each group.
 */
public class AsyncVremenskaAll extends AsyncTask<String, Void, Boolean>{
	
	private final String URL_ACTION="?a=gettimelist";	//action	- a
	private final String URL_ARG_1="&tmshft=";			//time			- tmshft
	private final String URL_ARG_2="&ids=";				//sport id		- ids
	
	private Activity activity;
	private ExpandableListView list;
	
	private ArrayList<VremenskaJson> listaVremenska;
	
	private ArrayList<VremenskaJson> parents;
	private HashMap<String, ArrayList<VremenskaJson>> childrens;
	
	private ExpandableListVremenskaAll adapter;

	private ProgressDialog progressDialog;
	
	private String time;
	private String sport_id;
	
	public AsyncVremenskaAll(Activity activity, ExpandableListView list) {
		this.activity = activity; 
		this.list = list;
		initList();
	}
	
	/**
	 * Metoda koja obiljezava listu.
	 * Definira se listener za klikove na elemente liste.
	 * U sustini metoda poziva metodu koja prekljucuju aktivnost na novi sloj
	 * */
	private void initList(){
		list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning false lets the list handle expand and collapse itself.
				return false;
			}
		});
		list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {}
		});
		list.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {}
		});
		list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Groups are looked up by the sport name string, so parents and childrens must be
				// built from the same listaVremenska. Two sports sharing a name would merge into
				// one group.
				VremenskaJson mec = childrens.get(parents.get(groupPosition).getSport()).get(childPosition);
				openLayout(mec.getId_sporta(), mec.getId_meca(), mec.getBroj_meca(), mec.getDomacin(), mec.getGost(), mec.getPocet(), null, null);
		    	// Returning false leaves the click unconsumed after starting the odds screen.
		    	return false;
			}
		});
	}
	
	/**
	 * Daje se poziv prije asinhronog poziva servisu
	 * */
	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.refresh));
		listaVremenska = new ArrayList<VremenskaJson>();
		// These are reset before each run. Otherwise, repeated executions would duplicate groups.
		parents = new ArrayList<VremenskaJson>();
		childrens = new HashMap<String, ArrayList<VremenskaJson>>();
	}
	/**
	 * Kljucna metoda u kojoj se dogadja http pozivanje servisa za preuzimanje podatka
	 * */
	@Override
	protected Boolean doInBackground(String... params) {
		
		time = params[0];
		sport_id = params[1];
		
		try {
			//URL parametri
			String URL = Ogranicenje.URL+URL_ACTION+URL_ARG_1+time+URL_ARG_2+sport_id;

			HttpGet httpget = new HttpGet(URL);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpget);
			int status = response.getStatusLine().getStatusCode();
			if (status == HttpStatus.SC_OK) {
				//U slucaju uspjesnog pozivanja
				//preuzima se tijelo dokumenta za daljnje raspakiravanje
				HttpEntity entity = response.getEntity();
				String data = EntityUtils.toString(entity);
				//kreira se array u kojem se nalaze obojekti koji sadrze mecve
				JSONArray jarray = new JSONArray(data);
				
				for(int i=0; i<jarray.length(); i++){
					JSONObject object = jarray.getJSONObject(i);
					//kreira se objekt i postavljaja mu se vrijednost strukture
					VremenskaJson vremenskaJson = new VremenskaJson();
					vremenskaJson.setId_meca(object.getString("id_meca"));
					vremenskaJson.setBroj_meca(object.getString("broj_meca"));
					vremenskaJson.setDomacin(object.getString("domacin"));
					vremenskaJson.setRegularnost(object.getString("regularnost"));
					vremenskaJson.setGost(object.getString("gost"));
					vremenskaJson.setPocet(object.getString("pocet"));
					vremenskaJson.setBrPonuda(object.getString("brPonuda"));
					vremenskaJson.setId_sporta(object.getString("id_sporta"));
					vremenskaJson.setId_takmicenja(object.getString("id_takmicenja"));
					vremenskaJson.setId_zemlje(object.getString("id_zemlje"));
					vremenskaJson.setSport(object.getString("sport"));
					vremenskaJson.setTakmicenje(object.getString("takmicenje"));
					vremenskaJson.setZemlja(object.getString("zemlja"));
					vremenskaJson.setImgsport(object.getString("imgsport"));
					vremenskaJson.setImgzemlja(object.getString("imgzemlja"));
					
					//preuzimaju se podaci o kvotama
					ArrayList<Igre> json_def_igre = new ArrayList<Igre>();
					JSONArray igre = new JSONArray(object.getString("json_def_igre"));
					for(int j=0; j<igre.length(); j++){
						JSONObject igra = igre.getJSONObject(j);
						Igre ig = new Igre();
						ig.setId_igre(igra.getString("id_igre"));
						ig.setSifra(igra.getString("sifra"));
						ig.setKvota(igra.getString("kvota"));
						ig.setKlasa(igra.getString("klasa"));
						json_def_igre.add(ig);
					}
					//postavljaju se podaci o kvotama
					vremenskaJson.setJson_def_igre(json_def_igre);
					//lista se dodaje u kolekciju
					listaVremenska.add(vremenskaJson);
				}
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	/**
	 * Nakon procesa preuzimanja liste mecava postavlja se adapter na listu
	 * */
	@Override
    protected void onPostExecute(Boolean result) {
		
		// A screen turned or closed during the download took its dialog's window with it, and
		// dismissing that dialog would throw.
		if (progressDialog.getWindow().getDecorView().getWindowToken() != null)
			progressDialog.dismiss();
		
		if(result){
			// fillParents must run before fillChildrens, because the children are built by iterating
			// parents.
			fillParents();
			fillChildrens();
			setAdapter();
		}
		
		if(!result || listaVremenska.isEmpty()){
			MojTiket.msg(activity.getString(R.string.json_err));
			activity.finish();
		}
	}
	
	/**
	 * Keeps the first match seen for each distinct sport name, in order of first appearance. For
	 * example, the sports A, B, A give the groups A and B, with A's first match as its header.
	 */
	private void fillParents(){
		ArrayList<String> sportovi = new ArrayList<String>();
		
		for(VremenskaJson vj : listaVremenska){
			// contains on a list makes this quadratic in the number of distinct sports.
			if(!sportovi.contains(vj.getSport())){
				sportovi.add(vj.getSport());
				parents.add(vj);
			}
		}
	}
	/**
	 * Scans the full list once per group, so matches keep their server order within each sport.
	 */
	private void fillChildrens(){
		for(VremenskaJson sport:parents){
			ArrayList<VremenskaJson> mecevi = new ArrayList<VremenskaJson>();
			
			for(VremenskaJson vj : listaVremenska){
				// Calling equals on the parent's sport means a null sport name would throw here.
				// getString makes that unlikely unless the value is missing, and a missing value
				// would already have failed parsing.
				if(sport.getSport().equals(vj.getSport())){
					mecevi.add(vj);
				}
			}
			
			childrens.put(sport.getSport(), mecevi);
		}
	}
	/**
	 * Metoda koja kreira adapetr u kojem se nalaze mecevi.
	 * */
	private void setAdapter(){
		adapter = new ExpandableListVremenskaAll(activity, parents, childrens);
		list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	private void openLayout(String id_sporta, String id_meca, String broj_meca, String domacin, String gost, String pocetak, String urlSport, String urlZemlja) {
        Intent open = new Intent("com.application.kvote.Kvota");
        open.putExtra("id_sporta", id_sporta);
        open.putExtra("id_meca", id_meca);
        open.putExtra("broj_meca", broj_meca);
        open.putExtra("domacin", domacin);
        open.putExtra("gost", gost);
        open.putExtra("pocetak", pocetak);
        open.putExtra("urlSport", urlSport);
        open.putExtra("urlZemlja", urlZemlja);
        activity.startActivity(open);
	}
	
	/**
	 * Javno dostupna metoda koja definira osvjezavanje podataka u listi
	 * */
	public void refresh(){
		// Throws if called before a successful load, because adapter is assigned only in
		// setAdapter.
		adapter.notifyDataSetChanged();
	}
}

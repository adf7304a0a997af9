/*
 * Fetches one played ticket from the server on a background thread and hands its rows to the
 * screen's list. onPreExecute opens a progress dialog. doInBackground signs the request with
 * MojTiket.potpis and turns each JSON object into a MojTiketRedStruct in redovi. onPostExecute
 * closes the dialog and then either stores redovi in the shared MojTiketStruct and notifies the
 * adapter, or shows a Toast. The outcome passes between the threads as one of the strings "true",
 * "false" or "null".
 */
package com.application.mojtiket;

import com.application.Ogranicenje;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ListView;

import com.application.json.adapter.ExpandableListAdapterMojOdigraniTiket;
import com.valvovel.android.R;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads one played ticket, execute(broj_tiketa, id_tiketa, baza, pogodak, pogodak_kb), into the
 * MojTiketStruct its adapter already shows (the list already has that adapter): one row per match,
 * then the last row once more as the summary row, since every row carries the ticket's totals.
 */
public class GetMojiTiketiPodaci extends AsyncTask<String, Void, String> {

	/**
	 * Query pieces joined in this order after Ogranicenje.URL; the last three carry the signature
	 * from MojTiket.potpis.
	 */
	private final String URL_ACTION = "?a=getticket";
	private final String URL_ARG_1 = "&broj_tiketa=";
	private final String URL_ARG_2 = "&id_tiketa=";
	private final String URL_ARG_3 = "&baza=";
	private final String URL_ARG_4 = "&uk=";
	private final String URL_ARG_5 = "&ts=";
	private final String URL_ARG_6 = "&ctrl=";
	
	private Activity activity;
	private ProgressDialog progressDialog;
	private MojTiketStruct mojTiket;
	private ExpandableListAdapterMojOdigraniTiket adapter;
	/**
	 * Filled only on the background thread and read only after it ends, in onPostExecute.
	 */
	private ArrayList<MojTiketRedStruct> redovi = new ArrayList<MojTiketRedStruct>();
	
	public GetMojiTiketiPodaci(Activity activity, ListView lista, MojTiketStruct mojTiket, ExpandableListAdapterMojOdigraniTiket adapter) {
		this.activity = activity;
		this.mojTiket = mojTiket;
		this.adapter = adapter;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.refresh));
	}
	
	/** "true" loaded, "false" no connection or a bad answer, "null" not logged in. */
	@Override
	protected String doInBackground(String... args) {
		String[] p;
		try {
			// Throws when nobody is logged in or the login lacks a numeric timediff; that case is
			// reported as "null", not as a connection error.
			p = MojTiket.potpis();
		} catch (Exception e) {
			return "null";
		}
		try {
			// potpis returns {ts, userkey, ctrl}, so uk takes p[1], ts takes p[0] and ctrl takes
			// p[2]; the three args go in as given.
			String URL = Ogranicenje.URL + URL_ACTION + URL_ARG_1 + args[0] + URL_ARG_2 + args[1] + URL_ARG_3 + args[2] + URL_ARG_4 + p[1] + URL_ARG_5 + p[0] + URL_ARG_6 + p[2];
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(URL));
			// Any other status falls through to "false", as does any exception, including a
			// malformed JSON answer.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				JSONArray jarray = new JSONArray(EntityUtils.toString(response.getEntity()));
				for (int i = 0; i < jarray.length(); i++) {
					redovi.add(red(jarray.getJSONObject(i)));
				}
				// Example: three objects give rows 0 to 2 plus a copy of row 2 as row 3; an empty
				// array gives no rows and still reports "true".
				if (jarray.length() > 0)
					redovi.add(red(jarray.getJSONObject(jarray.length() - 1)));
				return "true";
			}
		} catch (Exception e) {}
		return "false";
	}
	
	/**
	 * Every key is required: getString throws on a missing one, and that throw ends the whole load
	 * as "false", so the rows read so far are never shown.
	 */
	private MojTiketRedStruct red(JSONObject obj) throws Exception {
		MojTiketRedStruct red = new MojTiketRedStruct();
		red.setBr_meca(obj.getString("br_meca"));
		red.setPoc(obj.getString("poc"));
		red.setDomacin(obj.getString("domacin"));
		red.setGost(obj.getString("gost"));
		red.setTip1(obj.getString("tip1"));
		red.setTip2(obj.getString("tip2"));
		red.setTip3(obj.getString("tip3"));
		red.setKvota1(obj.getString("kvota1"));
		red.setKvota2(obj.getString("kvota2"));
		red.setKvota3(obj.getString("kvota3"));
		red.setSistem(obj.getString("sistem"));
		red.setI1pog(obj.getString("i1pog"));
		red.setI2pog(obj.getString("i2pog"));
		red.setI3pog(obj.getString("i3pog"));
		red.setRezultat(obj.getString("rezultat"));
		red.setDobitak(obj.getString("dobitak"));
		red.setOpisi1(obj.getString("opisi1"));
		red.setOpisi2(obj.getString("opisi2"));
		red.setOpisi3(obj.getString("opisi3"));
		red.setHend1(obj.getString("hend1"));
		red.setHend2(obj.getString("hend2"));
		red.setHend3(obj.getString("hend3"));
		red.setVremetik(obj.getString("vremetik"));
		red.setBr_meceva(obj.getString("br_meceva"));
		red.setBrkomb(obj.getString("brkomb"));
		red.setMax_dobitak(obj.getString("max_dobitak"));
		red.setUlog(obj.getString("ulog"));
		red.setOdobrenje(obj.getString("odobrenje"));
		return red;
	}
	
	@Override
	protected void onPostExecute(String result) {
		try {
			// A failing dismiss is swallowed so the result below is still handled.
			progressDialog.dismiss();
		} catch (Exception e) {}
		// result is always one of the three strings doInBackground returns, so equals never meets
		// null.
		if (result.equals("true")) {
			// Filled here, on the UI thread, so the list never sees the rows change under it.
			mojTiket.setListaPodaci(redovi);
			refresh();
		} else if (result.equals("false")) {
			MojTiket.msg(activity.getString(R.string.internet_connection_err));
		} else {
			MojTiket.msg(activity.getString(R.string.moj_profil_err));
		}
	}
	
	public void refresh() {
		adapter.notifyDataSetChanged();
	}
}

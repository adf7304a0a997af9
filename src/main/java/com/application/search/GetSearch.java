/*
 * Searches matches on the server in the background and shows the results in the given ListView.
 * onPreExecute starts an empty result list and a progress dialog. doInBackground builds the
 * searchmatches URL from its arguments, and getJson adds one JsonSearch per array element.
 * onPostExecute closes the dialog, binds a new SearchAdapter, and reports an empty result or a
 * failure through MainMenu.msg.
 */
package com.application.search;

import com.application.Ogranicenje;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.ListView;

import com.application.mainmenu.MainMenu;
import com.application.mainmenu.MenuFragment;
import com.valvovel.android.R;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetSearch extends AsyncTask<String, Void, Boolean> {
	private Activity activity;
	private ListView lista;

	private ProgressDialog progressDialog;
	private ArrayList<JsonSearch> json;
	private SearchAdapter adapter;

	/**
	 * Query-string parts: the action, then q for the search text and ids for the optional second
	 * argument.
	 */
	private final String URL_ACTION = "?a=searchmatches";
	private final String URL_ARG_1 = "&q=";
	private final String URL_ARG_2 = "&ids=";

	public GetSearch(Activity activity, ListView lista) {
		this.activity = activity;
		this.lista = lista;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		// The list is created here rather than in the constructor, so each run starts empty.
		// getJson appends to it on the worker thread before onPostExecute reads it.
		json = new ArrayList<JsonSearch>();
		progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.refresh));
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected Boolean doInBackground(String... arg0) {
		Boolean result;
		try {
			// Picks the URL from the argument count: one argument adds the query, two also add
			// ids. More than two is reported as failure. The query is URL-encoded, since team
			// names hold spaces; ids goes in as given.
			if (arg0.length == 0) {
				String URL = Ogranicenje.URL + URL_ACTION + URL_ARG_1 + arg0[0];
				result = getJson(URL);
			} else if (arg0.length == 1) {
				String URL = Ogranicenje.URL + URL_ACTION + URL_ARG_1 + Uri.encode(arg0[0]);
				result = getJson(URL);
			} else if (arg0.length == 2) {
				String URL = Ogranicenje.URL + URL_ACTION + URL_ARG_1 + Uri.encode(arg0[0]) + URL_ARG_2 + arg0[1];
				result = getJson(URL);
			} else {
				result = false;
			}
		} catch (Exception ex) {
			// Any exception while building the URL or fetching ends as false, which shows the
			// connection error.
			result = false;
		}
		return result;
	}

	// postexecute record to list view
	protected void onPostExecute(Boolean result) {
		// A screen turned or closed during the download took its dialog's window with it, and
		// dismissing that dialog would throw.
		if (progressDialog.getWindow().getDecorView().getWindowToken() != null)
			progressDialog.dismiss();
		if (result) {
			adapter = new SearchAdapter(activity, json);
			lista.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			// Called after setAdapter so the helper works with the new rows.
			MenuFragment.setListViewHeightBasedOnChildren(lista);

			// An empty array is still a success: the list is bound empty and the no-results
			// message shows.
			if (json.size() == 0) {
				MainMenu.msg(activity.getString(R.string.search_msg_1));
			}
		} else {
			MainMenu.msg(activity.getResources().getString(R.string.internet_connection_err));
		}
	}

	// link results to object
	private Boolean getJson(String URL) {
		Boolean result;
		try {
			HttpGet httpget = new HttpGet(URL);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpget);

			// Any status but 200 gives false without reading the body.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String data = EntityUtils.toString(entity);
				// Logs the full URL and raw body at info level on every 200 response.
				Log.i("log", "log GetSearch: " + URL + " -|-" + data);
				try {
					// convert to JSON array
					JSONArray json_data = new JSONArray(data);
					// All eighteen keys must be present. One missing key throws, the catch returns
					// false, and onPostExecute then shows the error instead of the items already
					// added.
					for (int k = 0; k < json_data.length(); k++) {
						// convert to JSON object
						JSONObject obj_data = json_data.getJSONObject(k);
						JsonSearch search = new JsonSearch();
						search.setId_meca(obj_data.getString("id_meca"));
						search.setBroj_meca(obj_data.getString("broj_meca"));
						search.setDomacin(obj_data.getString("domacin"));
						search.setGost(obj_data.getString("gost"));
						search.setPocet(obj_data.getString("pocet"));
						search.setBrPonuda(obj_data.getString("brPonuda"));
						search.setId_sporta(obj_data.getString("id_sporta"));
						search.setId_takmicenja(obj_data.getString("id_takmicenja"));
						search.setId_zemlje(obj_data.getString("id_zemlje"));
						search.setSport(obj_data.getString("sport"));
						search.setTakmicenje(obj_data.getString("takmicenje"));
						search.setZemlja(obj_data.getString("zemlja"));
						search.setRegularnost(obj_data.getString("regularnost"));
						search.setKlasa(obj_data.getString("klasa"));
						// Key lookups are case-sensitive, and these three keys are upper-case in
						// the response.
						search.setK1(obj_data.getString("K1"));
						search.setKX(obj_data.getString("KX"));
						search.setK2(obj_data.getString("K2"));
						search.setImgurl(obj_data.getString("imgurl"));
						json.add(search);
					}
					result = true;
				} catch (Exception e) {
					result = false;
				}
			} else {
				result = false;
			}
		} catch (ParseException pe) {
			result = false;
		} catch (IOException e) {
			result = false;
		}
		return result;
	}
}

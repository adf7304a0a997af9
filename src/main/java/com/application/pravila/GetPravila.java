/*
 * Downloads the document list from the server's getdocs action in the background, parses the JSON
 * array into JsonPravila entries appended to the caller's list, and shows them in the given
 * ListView. onPreExecute opens a progress dialog over the request. onPostExecute closes it and
 * then either binds a fresh adapter or shows the connection-error message. The list is shared with
 * the caller and never cleared here, so a later run adds to earlier entries.
 */
package com.application.pravila;

import com.application.Ogranicenje;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ListView;

import com.application.mainmenu.MainMenu;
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

public class GetPravila extends AsyncTask<String, Boolean, Boolean> {
	private Activity activity;
	private ListView lista;

	private ProgressDialog progressDialog;
	private ArrayList<JsonPravila> json;
	private AdapterPravila adapter;

	private final String URL_ACTION = "?a=getdocs";

	public GetPravila(Activity activity, ListView lista, ArrayList<JsonPravila> json) {
		this.activity = activity;
		this.lista = lista;
		this.json = json;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.refresh));
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected Boolean doInBackground(String... arg0) {
		// Only the action is appended to the base URL from Ogranicenje; the task arguments are not
		// read.
		String URL = Ogranicenje.URL + URL_ACTION;
		return getJson(URL);
	}

	protected void onPostExecute(Boolean result) {
		progressDialog.dismiss();
		// Each success binds a new adapter over the list passed in, which getJson only appends to
		// and never clears.
		if (result.equals(true)) {
			adapter = new AdapterPravila(activity, json);
			lista.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			MainMenu.msg(activity.getResources().getString(R.string.internet_connection_err));
		}
	}

	/**
	 * Returns true only for an HTTP 200 whose whole body parses as a JSON array of objects that
	 * all have naziv and link keys. Any other status, parse error or network error gives false.
	 */
	private Boolean getJson(String URL) {
		Boolean result;
		try {
			HttpGet httpget = new HttpGet(URL);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpget);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String data = EntityUtils.toString(entity);

				// Entries added before a failing element stay in the list even though false is
				// returned.
				try {
					JSONArray jarray = new JSONArray(data);
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject object = jarray.getJSONObject(i);
						JsonPravila jsonPomoc = new JsonPravila();
						jsonPomoc.setNaziv(object.getString("naziv"));
						jsonPomoc.setLink(object.getString("link"));
						json.add(jsonPomoc);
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

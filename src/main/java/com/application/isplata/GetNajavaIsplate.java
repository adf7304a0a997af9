/*
 * Fetches the user's payout data in the background: balances with their texts, cities with
 * addresses, and active announcements. doInBackground signs a GET URL with a timestamp and a SHA-1
 * ctrl value, then getJson fills the JsonNajavaIsplate created in onPreExecute. onPostExecute
 * chooses by the result string: "true" sends the filled object to
 * MenuFragment.messageHandlerNajavaIsplate, "false" shows the connection error, and anything else
 * shows the profile error.
 */
package com.application.isplata;

import com.application.Ogranicenje;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.application.mainmenu.MainMenu;
import com.application.mainmenu.MenuFragment;
import com.application.myprofile.UserData;
import com.application.myprofile.sha1.Sha1;
import com.application.myprofile.timestamp.TimeStamp;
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
import org.json.JSONException;
import org.json.JSONObject;

public class GetNajavaIsplate extends AsyncTask<String, Void, String> {
	private Activity activity;
	private ProgressDialog progressDialog;
	private JsonNajavaIsplate json;
	private final String URL_ACTION ="?a=getpayout"; 
	private final String URL_ARG_1 ="&uk=";
	private final String URL_ARG_2 ="&ts=";
	private final String URL_ARG_3 ="&ctrl="; 
	public GetNajavaIsplate(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		json = new JsonNajavaIsplate();
		progressDialog =  ProgressDialog.show(activity, "", activity.getString(R.string.refresh));
	}
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected String doInBackground(String... params) {
		// s starts as the text "null", so a failure before getJson returns falls into the
		// profile-error branch of onPostExecute.
		String URL, userkey, timestamp, ctrl, privatekey , s = "null"; 
		try {
		// Adds the stored server time offset to local time; for example, 1000 plus -5 gives ts
		// 995. Non-numeric text throws into the outer catch.
		int x = Integer.parseInt(TimeStamp.getTimeStamp());
		int y = Integer.parseInt(UserData.getLogedUserData().getTimediff());
		int ts = x + y;					
		timestamp = String.valueOf(ts);
		userkey = UserData.getLogedUserData().getUserkey();
		privatekey = UserData.getLogedUserData().getPrivatekey();
			try {
				// The hash covers userkey, timestamp and privatekey in that order. If hashing
				// throws, the concatenation below writes null as text.
				ctrl = Sha1.sha1(userkey+timestamp+privatekey);
			} catch (Exception e) {
				ctrl = null;
			}				
			URL = Ogranicenje.URL + URL_ACTION+URL_ARG_1 + userkey+URL_ARG_2 + timestamp+URL_ARG_3+ctrl;
			s = getJson(URL);	
		} catch (Exception e) {

		}
		return s;
	}

	@Override
	protected void onPostExecute(String result) {

		progressDialog.dismiss();
		// result is never null here, because doInBackground starts from "null".
		if (result.equals("true")) {
			handlerMsg("msg", "poruka");
		} else if (result.equals("false")) {
			MainMenu.msg(activity.getResources().getString(R.string.internet_connection_err));
		} else {
			MainMenu.msg(activity.getResources().getString(R.string.moj_profil_err));
		}
	}

	private String getJson(String URL) {
		String s;
		try {
			HttpGet httpget = new HttpGet(URL);
			HttpClient httpclient = new DefaultHttpClient();

			// Get HTTP response
			HttpResponse response = httpclient.execute(httpget);
			int status = response.getStatusLine().getStatusCode();

			// Any status other than 200 counts as a connection failure.
			if (status == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String data = EntityUtils.toString(entity);
				// The body must be a JSON array whose first object carries errorcode and error; a
				// missing one throws JSONException and yields "false".
				JSONArray jarray = new JSONArray(data);

				JSONObject obj = jarray.getJSONObject(0);

				json.setErrorcode(obj.getString("errorcode"));
				json.setError(obj.getString("error"));
				// A missing optional text field stays null and the rest are still read; a missing
				// list stops what follows, but the result still counts as "true" with partial data.
				try {
					json.setResponse(obj.optString("response", null));
					json.setRasp_saldo(obj.optString("rasp_saldo", null));
					json.setRasp_saldo_valuta(obj.optString("rasp_saldo_valuta", null));
					json.setRasp_saldo_text(obj.optString("rasp_saldo_text", null));
					json.setRasp_saldo_napomena(obj.optString("rasp_saldo_napomena", null));
					json.setBonus_saldo(obj.optString("bonus_saldo", null));
					json.setBonus_saldo_text(obj.optString("bonus_saldo_text", null));
					json.setBonus_saldo_napomena(obj.optString("bonus_saldo_napomena", null));
					// GRADOVI
					ArrayList<JsonGradovi> gradoviAdrese = new ArrayList<JsonGradovi>();
					JSONArray gradovi = obj.getJSONArray("gradovi");
					// Each city needs id_mesta, grad and adresa. A missing key ends the try, so
					// the announcements below stay unset as well.
					for (int g = 0; g < gradovi.length(); g++) {

						JSONObject objGradovi = gradovi.getJSONObject(g);
						JsonGradovi grad = new JsonGradovi();
						grad.setId_mesta(objGradovi.getString("id_mesta"));
						grad.setGrad(objGradovi.getString("grad"));
						grad.setAdresa(objGradovi.getString("adresa"));
						gradoviAdrese.add(grad);
					}
					json.setGradovi(gradoviAdrese);
					// AKTIVNE NAJAVE
					ArrayList<JsonAktivneNajave> aktivneNajave = new ArrayList<JsonAktivneNajave>();
					JSONArray aktivne_najave = obj.getJSONArray("aktivne_najave");
					for (int a = 0; a < aktivne_najave.length(); a++) {
						JSONObject objAktivneNajave = aktivne_najave.getJSONObject(a);
						JsonAktivneNajave aktivnaNajava = new JsonAktivneNajave();
						aktivnaNajava.setId_najave(objAktivneNajave.getString("id_najave"));
						// The server sends the payout code under the key "kod".
						aktivnaNajava.setKod_za_isplatu(objAktivneNajave.getString("kod"));
						aktivnaNajava.setVazi_do(objAktivneNajave.getString("vazi_do"));
						aktivnaNajava.setIznos(objAktivneNajave.getString("iznos"));
						aktivneNajave.add(aktivnaNajava);
					}
					json.setAktivne_najave(aktivneNajave);
					
				} catch (Exception e) {

				}
				s = "true";
			} else {
				s = "false";
			}
		} catch (ParseException e) {
			e.printStackTrace();
			s = "false";
		} catch (IOException e) {
			e.printStackTrace();
			s = "false";
		} catch (JSONException e) {
			e.printStackTrace();
			s = "false";
		}
		return s;
	}
	/**
	 * Sends json as a Serializable in the bundle together with the fixed msg and poruka strings
	 * chosen in onPostExecute.
	 */
	private void handlerMsg(String msg, String poruka) {
		Message msgObj = MenuFragment.messageHandlerNajavaIsplate
				.obtainMessage();
		Bundle b = new Bundle();
		b.putString("message", msg);
		b.putString("poruka", poruka);
		b.putSerializable("json", json);
		msgObj.setData(b);
		MenuFragment.messageHandlerNajavaIsplate.sendMessage(msgObj);
	}
}

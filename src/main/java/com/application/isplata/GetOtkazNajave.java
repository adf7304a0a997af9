/*
 * Cancels one payout announcement by its id in the background; the adapter's confirmation dialog
 * starts it. It signs the request like the fetch task, but id_najave comes first in both the
 * hashed string and the query. It reads errorcode, error and an optional response from the first
 * object of the returned array. On success it forwards the server's error text to
 * MenuFragment.messageHandlerOtkazivanjeNajave. Status, network or JSON failures show the
 * connection error, and any other failure shows the profile error.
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

public class GetOtkazNajave extends AsyncTask<String, Void, String> {
	private Activity activity;
	private ProgressDialog progressDialog;
	private JsonNajavaIsplate json;
	private String id_najave;
	private final String URL_ACTION ="?a=cancelpayout"; 
	private final String URL_ARG_1 ="&id_najave="; 
	private final String URL_ARG_2 ="&uk=";
	private final String URL_ARG_3 ="&ts="; 
	private final String URL_ARG_4 ="&ctrl="; 
	public GetOtkazNajave(Activity activity, String id_najave) {
		super();
		this.activity = activity;
		this.id_najave = id_najave;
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
		// The text "null" makes a failure before the request end in the profile-error branch.
		String URL, userkey, timestamp, ctrl, privatekey , s = "null"; 
		try {
		// ts is local time plus the stored server offset, as in the fetch task. Non-numeric values
		// end in the outer catch.
		int x = Integer.parseInt(TimeStamp.getTimeStamp());
		int y = Integer.parseInt(UserData.getLogedUserData().getTimediff());
		int ts = x + y;					
		timestamp = String.valueOf(ts);
		userkey = UserData.getLogedUserData().getUserkey();
		privatekey = UserData.getLogedUserData().getPrivatekey();
			try {
				// The hash order is id_najave, userkey, timestamp, privatekey; for id "7" the
				// string starts with 7 followed by the user key.
				ctrl = Sha1.sha1(id_najave+userkey+timestamp+privatekey);
			} catch (Exception e) {
				ctrl = null;
			}				
			URL = Ogranicenje.URL + URL_ACTION+URL_ARG_1+ id_najave +URL_ARG_2+ userkey + URL_ARG_3+ timestamp+URL_ARG_4+ctrl;
			s = getJson(URL);	
		} catch (Exception e) {

		}
		return s;
	}

	@Override
	protected void onPostExecute(String result) {

		progressDialog.dismiss();
		if (result.equals("true")) {
			// The server's error text becomes poruka, and errorcode is not checked here, so the
			// handler gets the text whatever the code.
			handlerMsg("msg", json.getError());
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
			HttpResponse response;
			response = httpclient.execute(httpget);
			int status = response.getStatusLine().getStatusCode();

			// Any status other than 200 counts as a connection failure.
			if (status == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String data = EntityUtils.toString(entity);
				JSONArray jarray = new JSONArray(data);

				JSONObject obj = jarray.getJSONObject(0);
				json.setErrorcode(obj.getString("errorcode"));
				json.setError(obj.getString("error"));
				// response is optional: a missing key is swallowed and the result still counts as
				// "true".
				try {
					json.setResponse(obj.getString("response"));					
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
	 * Unlike the fetch task, this puts no json object in the bundle, only message and poruka.
	 */
	private void handlerMsg(String msg, String poruka) {
		Message msgObj = MenuFragment.messageHandlerOtkazivanjeNajave
				.obtainMessage();
		Bundle b = new Bundle();
		b.putString("message", msg);
		b.putString("poruka", poruka);
		msgObj.setData(b);
		MenuFragment.messageHandlerOtkazivanjeNajave.sendMessage(msgObj);
	}
}

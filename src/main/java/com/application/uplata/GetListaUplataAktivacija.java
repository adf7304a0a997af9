/*
 * Fetches the logged-in user's payment activation list in the background and shows it in a
 * ListView. onPreExecute creates the shared JsonListaUplataAktivacija holder and shows a progress
 * dialog. doInBackground builds a URL signed with the user key, an adjusted timestamp and a SHA-1
 * control sum, and getJson fills the holder from the response. onPostExecute maps the returned
 * status string "true", "false" or "null" to an adapter or to one of two error messages.
 */
package com.application.uplata;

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

public class GetListaUplataAktivacija extends AsyncTask<String, Void, String> {
	
	/**
	 * These query parts are appended to Ogranicenje.URL in this order when the URL is built in
	 * doInBackground.
	 */
	private final String URL_ACTION="?a=paymentactivationlist";	//action		- a
	private final String URL_ARG_1="&uk=";						//user key		- uk
	private final String URL_ARG_2="&ts=";						//timestamp		- ts
	private final String URL_ARG_3="&ctrl=";					//control sum	- ctrl
	
    private Activity activity;
    
    private AktivacijaUplateAdapter adapter;
    private JsonListaUplataAktivacija json;
    
    private ListView lista;
    private ProgressDialog progressDialog;
    
    public GetListaUplataAktivacija(Activity activity, ListView lista){
    	this.activity = activity;
    	this.lista = lista;
    }
    
    @Override
    protected void onPreExecute() {
    	super.onPreExecute();
    	// The holder is created here on the UI thread before doInBackground runs, because getJson
    	// writes into it and needs it to be non-null.
    	json = new JsonListaUplataAktivacija();
    	progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.refresh));
    }
    
    @SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected String doInBackground(String... params) {
		
    	// This stays "null" only if something throws before getJson returns, for example a
    	// non-numeric timestamp or time difference; onPostExecute then shows the profile error.
    	String s = "null";
    	
    	try {
    		//timestamp
        	int server_time = Integer.parseInt(TimeStamp.getTimeStamp());
        	int server_time_diff = Integer.parseInt(UserData.getLogedUserData().getTimediff());
        	// The two values are added, so 1000 plus a difference of -30 gives 970.
        	int ts = server_time + server_time_diff;
        	
        	String timestamp = String.valueOf(ts);
        	
        	//URL parametri
        	String userkey = UserData.getLogedUserData().getUserkey();
        	String privatekey = UserData.getLogedUserData().getPrivatekey();
        	
        	//Control sum
        	String ctrl = null;
			try {
				// The control sum is SHA-1 of user key, timestamp and private key concatenated in
				// that order; if it throws, ctrl stays null and the URL carries the text "null".
				ctrl = Sha1.sha1(userkey+timestamp+privatekey);
			} catch (Exception e) {}
			
			String URL = Ogranicenje.URL+URL_ACTION+URL_ARG_1+userkey+URL_ARG_2+timestamp+URL_ARG_3+ctrl;
			s = getJson(URL);
    	}
    	catch (Exception e) {}
    	
    	return s;
	}
	
	@Override
    protected void onPostExecute(String result) {
		progressDialog.dismiss();
		 
		// "true" means every field was parsed. "false" covers a non-200 status, a network or JSON
		// failure, or a missing field. Any other value, such as "null", shows the profile error.
		if(result.equals("true")){
			adapter = new AktivacijaUplateAdapter(activity, json);
			lista.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		else if(result.equals("false")) MainMenu.msg(activity.getResources().getString(R.string.internet_connection_err));
		else MainMenu.msg(activity.getString(R.string.moj_profil_err));
	}
	
	private String getJson(String URL) {
		String s = "false";
		try {
			HttpGet httpget = new HttpGet(URL);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpget);
			int status = response.getStatusLine().getStatusCode();
			if (status == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String data = EntityUtils.toString(entity);
				JSONArray jarray = new JSONArray(data);
				// Only the first element of the top-level array is read.
				JSONObject obj = jarray.getJSONObject(0);
				
				/**
				* Pripremna serija
				* */
				json.setErrorcode(obj.getString("errorcode"));
				json.setError(obj.getString("error"));
				// Errorcode and error are already set before this point, so a missing later field
				// leaves a partly filled holder while s stays "false".
				try {
					json.setResponse(obj.getString("response"));
					json.setText_za_aktivaciju(obj.getString("text_za_aktivaciju"));
					json.setBr_nea_uplata(obj.getString("br_nea_uplata"));
					ArrayList<JsonNeaUplate> nea_uplate_list = new ArrayList<JsonNeaUplate>();
					// A blank entry is placed at index 0 before the server's entries, so n
					// payments give a list of n+1 items.
					JsonNeaUplate nea_pom = new JsonNeaUplate(); nea_pom.setId_uplate(""); nea_pom.setIznos(""); nea_pom.setDatum(""); nea_pom.setOpis(""); nea_uplate_list.add(nea_pom);
					JSONArray nea_uplate = obj.getJSONArray("nea_uplate");
					for(int k=0; k<nea_uplate.length(); k++){
						JSONObject objNea = nea_uplate.getJSONObject(k);
						JsonNeaUplate nea = new JsonNeaUplate();
						nea.setId_uplate(objNea.getString("id_uplate"));
						nea.setIznos(objNea.getString("iznos"));
						nea.setDatum(objNea.getString("datum"));
						nea.setOpis(objNea.getString("opis"));
						nea_uplate_list.add(nea);
					}
					json.setNea_uplate(nea_uplate_list);
					// This is reached only after every field and every payment entry has been
					// parsed.
					s = "true";
				} catch (Exception e) {}
			}
		} 
		catch (ParseException e) {
			s = "false";
		}
		catch (IOException e) {
			s = "false";
		}
		catch (JSONException e) {
			s = "false";
		}
		return s;
	}
}

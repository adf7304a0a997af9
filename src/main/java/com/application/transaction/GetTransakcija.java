/*
 * Fetches the logged-in user's account changes from the server in the background and shows them in
 * a ListView. onPreExecute creates the JsonTransakcije holder and a progress dialog,
 * doInBackground signs the request and calls getJson, which fills that holder, and onPostExecute
 * dismisses the dialog and either binds a TransactionAdapter over the holder or shows an error.
 * The stages pass their status as a string: "true", "false", or "null" when an exception escaped
 * into doInBackground.
 */
package com.application.transaction;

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

public class GetTransakcija extends AsyncTask<String, Void, String> {

	/**
	 * Query fragments appended after Ogranicenje.URL in this order: action, user key, timestamp,
	 * control value.
	 */
	private final String URL_ACTION = "?a=dajmipromenenaracunu";
	private final String URL_ARG_1 = "&uk=";
	private final String URL_ARG_2 = "&ts=";
	private final String URL_ARG_3 = "&ctrl=";
	
	private Activity activity;
	private ProgressDialog progressDialog;
	
	/**
	 * Created in onPreExecute, filled by getJson on the background thread and handed to the
	 * adapter in onPostExecute; AsyncTask runs these steps in that order.
	 */
	private JsonTransakcije json;
	private ListView lista;
	private TransactionAdapter adapter;

	public GetTransakcija(Activity activity, ListView lista) {
		this.activity = activity;
		this.lista = lista;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		json = new JsonTransakcije();
		progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.refresh));		
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected String doInBackground(String... arg0) {
		// Stays "null" if anything before getJson returns throws, such as an unparsable timestamp
		// or timediff; onPostExecute then shows the profile error.
		String result = "null";		
		try{
			//Timestamp with timediff
			int x = Integer.parseInt(TimeStamp.getTimeStamp());
			int y = Integer.parseInt(UserData.getLogedUserData().getTimediff());
			// A local timestamp of 1000 with a timediff of -5 sends ts=995.
			int ts = x + y;
			String timestamp = String.valueOf(ts);
			
			String userkey = UserData.getLogedUserData().getUserkey();
			String privatekey = UserData.getLogedUserData().getPrivatekey();
			String ctrl = null;
			try {
				// The hashed string is user key, timestamp and private key joined in that order
				// with no separators; only the user key and timestamp appear in the URL.
				ctrl = Sha1.sha1(userkey + timestamp + privatekey);
			}catch(Exception e){}
			
			String URL = Ogranicenje.URL +  URL_ACTION + URL_ARG_1 + userkey + URL_ARG_2 + timestamp + URL_ARG_3 + ctrl;
			result = getJson(URL);
		}catch(Exception e){}		
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		progressDialog.dismiss();
		// Only "true" means the whole payload, change list included, was parsed; "false" covers
		// HTTP, network and JSON failures.
		if(result.equals("true")){	
			
			adapter = new TransactionAdapter(activity, json);
			lista.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			
		}else if(result.equals("false")){
			MainMenu.msg(activity.getResources().getString(R.string.internet_connection_err));			
		}else{
			MainMenu.msg(activity.getString(R.string.moj_profil_err));
		}
	}
	
	private String getJson(String URL){
		String r;
		try {							
			HttpGet httpget = new HttpGet(URL);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpget);					
			int status = response.getStatusLine().getStatusCode();			
			if(status == HttpStatus.SC_OK)
			{
				HttpEntity entity = response.getEntity();
				String data = EntityUtils.toString(entity);					
				JSONArray jarray = new JSONArray(data);						
				JSONObject obj = jarray.getJSONObject(0);						
				
				json.setErrorcode(obj.getString("errorcode"));
				json.setError(obj.getString("error"));
				// Preset to "false": if any field read in the inner try is missing, its catch
				// swallows the exception and this value is returned, so the user sees the
				// connection error.
				r = "false";
				try {
					json.setResponse(obj.getString("response"));
					json.setSaldo(obj.getString("saldo"));
					json.setRezervisano(obj.getString("rezervisano"));
					
					ArrayList<JsonTransakcijePromene> promene_list = new ArrayList<JsonTransakcijePromene>();
					JsonTransakcijePromene p = new JsonTransakcijePromene();
					JSONArray niz_promene = obj.getJSONArray("promene");
					for(int k = 0; k < niz_promene.length(); k++){
						JSONObject obj_p = niz_promene.getJSONObject(k);
						// Each entry gets its own object, so the list holds distinct items in
						// server order.
						p = new JsonTransakcijePromene();
						p.setVreme(obj_p.getString("vreme"));
						p.setIzlaz(obj_p.getString("izlaz"));
						p.setUlaz(obj_p.getString("ulaz"));
						p.setSaldo(obj_p.getString("saldo"));
						p.setOpis(obj_p.getString("opis"));
						
						promene_list.add(p);
					}
					json.setPromene(promene_list);
					
					// An empty list is replaced by one entry whose five fields are empty strings;
					// TransactionAdapter recognises it, hides its labels and draws a 50-pixel row.
					if(json.getPromene().size() == 0){//mora da postoji bar jedna promena
						ArrayList<JsonTransakcijePromene> promene_list_pom = new ArrayList<JsonTransakcijePromene>();
						p = new JsonTransakcijePromene();
						p.setVreme("");
						p.setIzlaz("");
						p.setUlaz("");
						p.setSaldo("");
						p.setOpis("");
						
						promene_list_pom.add(p);
						json.setPromene(promene_list_pom);
					}					
					r = "true";
				}catch(Exception e){}						
			}else{
				// Any status other than 200, such as 404 or 500, returns "false" without reading
				// the body.
				r = "false";					
			}		
		}catch(ParseException e1){
			r = "false";	
		}catch(IOException e1){
			r = "false";
		}catch(JSONException e1){			
			r = "false";
		}					
		return r;
	}
}

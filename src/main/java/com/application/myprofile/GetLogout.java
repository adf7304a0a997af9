/*
 * Logs the current user out. onPreExecute copies the user key and private key from the logged-in
 * UserData, and doInBackground sends a GET with a timestamp, that key, one caller-supplied "sve"
 * value and a ctrl hash. It reads errorcode and error from the first object of the returned JSON
 * array. On errorcode "1", onPostExecute wipes the stored login data and finishes the activity;
 * otherwise it shows the error, or a connection message if the request failed.
 */
package com.application.myprofile;

import com.application.Ogranicenje;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.os.AsyncTask;

import com.application.mojtiket.MojTiket;
import com.application.myprofile.sha1.Sha1;
import com.application.myprofile.timestamp.TimeStamp;
import com.valvovel.android.R;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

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

public class GetLogout extends AsyncTask<String, Void, Boolean>  {
	private String timestamp;
	private String ctrl;
	private String userkey;
	private String privatekey;
	
	//add logout params to url
	private final String URL_ACTION = "?a=logout";
	private final String URL_ARG_1 = "&ts=";
	private final String URL_ARG_2 = "&uk=";
	private final String URL_ARG_3 = "&sve=";
	private final String URL_ARG_4 = "&ctrl=";
	
	private Activity activity;
	
	
	/**
	 * Created in onPreExecute, filled on the worker thread, read in onPostExecute.
	 */
	private LogoutJson logoutJson;
	
	public GetLogout(Activity activity){
		this.activity= activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		logoutJson = new LogoutJson();
		
		// Read on the UI thread before the request; UserData must hold a logged-in user at this
		// point.
		userkey = UserData.getLogedUserData().getUserkey();
		privatekey = UserData.getLogedUserData().getPrivatekey();
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		try {
			timestamp = TimeStamp.getTimeStamp();
			
			// arg0[0] is both the "sve" parameter and part of the hashed string, so at least one
			// argument is required. The hash input order is userkey, timestamp, arg0[0],
			// privatekey, and no value is URL-encoded.
			String URL = Ogranicenje.URL+URL_ACTION+URL_ARG_1+timestamp
					+URL_ARG_2+userkey+URL_ARG_3+arg0[0]
					+URL_ARG_4+Sha1.sha1(userkey+timestamp+arg0[0]+privatekey);

	        HttpGet httpget = new HttpGet(URL);
	        HttpClient httpclient = new DefaultHttpClient();
	        HttpResponse response = httpclient.execute(httpget);
	        
	       /*
	        * Checking response 
	        */
	        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
	        	
	            //Extracts string from input stream
	             HttpEntity entity = response.getEntity();
	             String data = EntityUtils.toString(entity);
	             
	             // Only the first element of the returned array is read; an empty or non-array
	             // body makes the task return false.
	             JSONObject jElement = new JSONArray(data).getJSONObject(0);

	 			logoutJson.setErrorcode(jElement.getString("errorcode"));
	 			logoutJson.setError(jElement.getString("error"));
	 			
	 			return true;
	        }
		} catch (ParseException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		// Non-200 status or a caught exception; onPostExecute reports it as a connection problem.
		return false;
	}
	
	@Override
	protected void onPostExecute(final Boolean result) {
		if(result){
			// Only shown when the service refused the logout.
			String msg = "errorcode: "+logoutJson.getErrorcode()+", error:"+logoutJson.getError();
			if(logoutJson.getErrorcode().equals("1")){
				
				/*
				 * Obrisati sve podatke o logovanom korisniku
				 */
				removeUserData();
				// The activity closes only after the local data has been cleared.
				activity.finish();
			}else{
				MojTiket.msg(msg);
			}
		}else{
			MojTiket.msg(activity.getResources().getString(R.string.internet_connection_err));
		}
	}
	
	
	private void removeUserData(){
		// Clears the in-memory user first, then overwrites every stored "UserInfo" key with an
		// empty string rather than removing it.
		UserData.setLogedUserData(null);
		SharedPreferences settings = activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString("id_clana", "");
	    editor.putString("ime_prezime", "");
	    editor.putString("private_key", "");
	    editor.putString("user_key", "");
	    editor.putString("saldo", "");
	    editor.putString("korisnicko", "");
	    editor.putString("sifra", "");
	    
	    editor.putString("maticni_broj", "");
		editor.putString("datum_rodjenja", "");
		editor.putString("korisnicko_ime", "");
		editor.putString("email", "");
		editor.putString("tel1", "");
		editor.putString("tel2", "");
		editor.putString("tel3", "");
		editor.putString("grad", "");
		editor.putString("zemlja", "");
		editor.putString("saldo_bonus", "");
		editor.putString("bonus_aktivan", "");
		
	    // commit writes synchronously on the UI thread before the static credentials below are
	    // reset.
	    editor.commit();
	    
	    // Also blanks the static credentials kept in LogIn, so no stored username or password
	    // remains.
	    LogIn.username = "";
	    LogIn.password = "";
	}


}

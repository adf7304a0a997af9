/*
 * Logs in again in the background by posting the stored username and password with a timestamp to
 * the service, then reads the first object of the JSON array it returns into a LoginJson.
 * onPreExecute creates that LoginJson, doInBackground fills it on the worker thread, and
 * onPostExecute reads it back on the UI thread, an order AsyncTask enforces. After a successful
 * login, onPostExecute builds a time-adjusted timestamp and a ctrl hash from the returned keys. It
 * starts GetBalanceAgain and GetUserParams with them and, if asked, tells the MojProfil handler to
 * move on.
 */
package com.application.myprofile;

import com.application.Ogranicenje;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.application.mojtiket.MojTiket;
import com.application.myprofile.sha1.Sha1;
import com.application.myprofile.timestamp.TimeStamp;
import com.valvovel.android.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLoginAgain extends AsyncTask<String, Void, Boolean>  {
	private String korisnicko;
	private String sifra;
	/**
	 * Set only in doInBackground and used only in the request body; onPostExecute reads a fresh
	 * local time instead.
	 */
	private String timeStamp;
	
	//add login params to the form body
	private final String URL_ACTION = "?a=login&apkey=YOUR_API_KEY";
	/**
	 * Together the three parts give a body like "ts=<time>&u=<user>&p=<password>"; only the user
	 * and password values are URL-encoded.
	 */
	private final String URL_ARG_1 = "ts=";
	private final String URL_ARG_2 = "&u=";
	private final String URL_ARG_3 = "&p=";
	
	/**
	 * Stays null if showing the dialog throws, which is why dismiss is also wrapped in a try.
	 */
	private ProgressDialog progressDialog;
	private Activity activity;
	
	private LoginJson loginJson;
	
	/**
	 * When true, a successful login ends by sending "dalje" to the MojProfil handler.
	 */
	private boolean notifyMojProfil;
	
	public GetLoginAgain(Activity activity, String korisnicko, String sifra, boolean notifyMojProfil){
		this.activity= activity;
		this.korisnicko = korisnicko;
		this.sifra = sifra;
		
		this.notifyMojProfil = notifyMojProfil;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try{
			// Any exception is swallowed, so the login still runs without a dialog.
			progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.refresh));
		}catch(Exception e){}
		
		loginJson = new LoginJson();
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		try {
			timeStamp = TimeStamp.getTimeStamp();
			String URL = Ogranicenje.URL+URL_ACTION;
			StringEntity form = new StringEntity(URL_ARG_1+timeStamp
					+URL_ARG_2+encode(korisnicko)+URL_ARG_3+encode(sifra), "UTF-8");
			form.setContentType("application/x-www-form-urlencoded");
			
	        HttpPost httppost = new HttpPost(URL);
	        httppost.setEntity(form);
	        HttpClient httpclient = new DefaultHttpClient();
	        // Blocking call, which is allowed only because this runs on the worker thread; any
	        // status other than 200 falls through to return false.
	        HttpResponse response = httpclient.execute(httppost);
	        
	       /*
	        * Checking response 
	        */
	        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
	        	
	            //Extracts string from input stream
	             HttpEntity entity = response.getEntity();
	             String data = EntityUtils.toString(entity);
	             
	             // Expects a top-level JSON array and uses only its first object; an empty array
	             // or non-array body throws JSONException, so the task returns false.
	             JSONObject jElement = new JSONArray(data).getJSONObject(0);
	 	        	
	 			loginJson.setErrorcode(jElement.getString("errorcode"));
	 			loginJson.setError(jElement.getString("error"));
	 				
	 			// Errorcode "1" means success; only then are the profile fields read, and if any
	 			// key is missing the task returns false even though errorcode was already stored.
	 			if(loginJson.getErrorcode().equals("1")){
	 				loginJson.setIme_prezime(jElement.getString("ime_prezime"));
	 				loginJson.setSaldo(jElement.getString("saldo"));
	 				loginJson.setPrivatekey(jElement.getString("privatekey"));
	 				loginJson.setTimediff(jElement.getString("timediff"));
	 				loginJson.setId_clana(jElement.getString("id_clana"));
	 				loginJson.setUserkey(jElement.getString("userkey"));
	 					
	 				loginJson.setMaticni_broj(jElement.getString("maticni_broj"));
	 				loginJson.setDatum_rodjenja(jElement.getString("datum_rodjenja"));
	 				loginJson.setKorisnicko(jElement.getString("korisnicko_ime"));
	 				loginJson.setEmail(jElement.getString("email"));
	 				loginJson.setTel1(jElement.getString("tel1"));
	 				loginJson.setTel2(jElement.getString("tel2"));
	 				loginJson.setTel3(jElement.getString("tel3"));
	 				loginJson.setGrad(jElement.getString("grad"));
	 				loginJson.setZemlja(jElement.getString("zemlja"));
	 				loginJson.setSaldo_bonus(jElement.getString("saldo_bonus"));	
	 				loginJson.setBonus_aktivan(jElement.getString("bonus_aktivan"));
	 			}
	 			
	 			// Pauses one second before reporting success; an interrupt during the pause makes
	 			// the task return false.
	 			Thread.sleep(1000);
	 			return true;
	        }
		} catch (ParseException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Reached for a non-200 status or any of the caught exceptions, which onPostExecute shows
		// as a connection error.
		return false;
	}
	
	// Encodes a form value; null becomes "null" as with plain concatenation
	private static String encode(String value) throws UnsupportedEncodingException {
		// For example, "a b&c" becomes "a+b%26c", so spaces and separators in a password cannot
		// split the form fields.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
	
	@Override
	protected void onPostExecute(final Boolean result) {
		try{
			progressDialog.dismiss();
		}catch(Exception e){}
		// A completed request that the service refused shows the service's own error text instead
		// of continuing.
		if(result && !loginJson.getErrorcode().equals("1")){
			// refused (e.g. the password was changed): the service's text, as on the login screen
			MojTiket.msg(loginJson.getError());
		}else if(result){
			try{
				int x = Integer.parseInt(TimeStamp.getTimeStamp());
				int y = Integer.parseInt(loginJson.getTimediff());
				
				// Server time is estimated as local time plus timediff, for example 1000 + 5 =
				// 1005; a non-numeric value or one outside int range is swallowed by the outer
				// catch, and no follow-up tasks start.
				int ts = x+y;
				String timestamp = String.valueOf(ts);
	
				String userkey = loginJson.getUserkey();
				String privatekey = loginJson.getPrivatekey();
				
				String ctrl = null;
				try{
					// If hashing throws, ctrl stays null and is passed on as null.
					ctrl = Sha1.sha1(userkey+timestamp+privatekey);
				}catch(Exception e){}
				
				/*
				 * Dohvatanje stanja i parametara korisnika
				 */
				new GetBalanceAgain(activity, loginJson, korisnicko, sifra).execute(timestamp, userkey, privatekey, ctrl);
				// Runs right after GetBalanceAgain starts, with the same timestamp and ctrl; this
				// task is not given the private key.
				new GetUserParams(activity, "").execute(timestamp, userkey, ctrl);
				
				/*
				 * Hendler za next step in LogIn
				 */
				if(notifyMojProfil) handlerMsg("dalje", "dalje");
				 
			}catch(Exception e){}

		}else{
			// Reached when doInBackground returned false.
			MojTiket.msg(activity.getResources().getString(R.string.internet_connection_err));
		}
	}
	
	/**
	 * Packs both strings under "message" and "poruka" and posts them to the static MojProfil
	 * handler, which must already exist.
	 */
	private void handlerMsg(String msg, String poruka){
		Message msgObj = MojProfil.messageHandlerMojProfil.obtainMessage();
		Bundle b = new Bundle();
		b.putString("message", msg);
		b.putString("poruka", poruka);
		msgObj.setData(b);
		MojProfil.messageHandlerMojProfil.sendMessage(msgObj);
	}

}

/*
 * Registers a new account. The task takes twelve strings in a fixed order, URL-encodes each and
 * posts them as a form body to the register action. It stores errorcode, error and response from
 * the first object of the returned JSON array. In onPostExecute, errorcode "1" closes the
 * activity, another code shows the service's response text, and a failed request shows a
 * connection error.
 */
package com.application.myprofile;

import com.application.Ogranicenje;

import android.app.Activity;
import android.net.ParseException;
import android.os.AsyncTask;

import com.application.mojtiket.MojTiket;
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

public class GetRegistracija extends AsyncTask<String, Void, Boolean>  {
	private String ime;
	private String prezime;
	private String maticni_broj;
	private String datum_rodjenja;
	private String e_mail;
	private String korisnicko_ime;
	private String lozinka;
	private String tel1;
	private String tel2;
	private String tel3;
	private String grad;
	private String zemlja;
	
	//add registration params to the form body
	private final String URL_ACTION 		= "?a=register";
	/**
	 * Fields are sent in this order, for example "ime=Ana&prezime=..."; each value is URL-encoded
	 * before joining.
	 */
	private final String URL_ARG_1 			= "ime=";
	private final String URL_ARG_2 			= "&prezime=";
	private final String URL_ARG_3 			= "&maticni_broj=";
	private final String URL_ARG_4 			= "&datum_rodjenja=";
	private final String URL_ARG_5 			= "&e_mail=";
	private final String URL_ARG_6 			= "&korisnicko_ime=";
	private final String URL_ARG_7 			= "&lozinka=";
	private final String URL_ARG_8 			= "&tel1=";
	private final String URL_ARG_9 			= "&tel2=";
	private final String URL_ARG_10			= "&tel3=";
	private final String URL_ARG_11			= "&grad=";
	private final String URL_ARG_12			= "&zemlja=";
	
	private Activity activity;
	
	
	/**
	 * Created in onPreExecute and filled on the worker thread before onPostExecute reads it.
	 */
	private RegistracijaJson registracijaJson;
	
	public GetRegistracija(Activity activity){
		this.activity= activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		registracijaJson = new RegistracijaJson();
		
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		// Callers must pass the twelve values in exactly this order; fewer than twelve throws
		// ArrayIndexOutOfBoundsException here, before the try block.
		ime 			= arg0[0];
		prezime 		= arg0[1];
		maticni_broj	= arg0[2];
		datum_rodjenja	= arg0[3];
		e_mail			= arg0[4];
		korisnicko_ime	= arg0[5];
		lozinka 		= arg0[6];
		tel1 			= arg0[7];
		tel2 			= arg0[8];
		tel3 			= arg0[9];
		grad 			= arg0[10];
		zemlja 			= arg0[11];
				
		try {
			
			String URL = Ogranicenje.URL+URL_ACTION;
			// Encoding each value keeps characters such as "&" or "=" inside one field, for
			// example "a&b" is sent as "a%26b".
			StringEntity form = new StringEntity(URL_ARG_1+encode(ime)+URL_ARG_2+encode(prezime)+URL_ARG_3+encode(maticni_broj)
					+URL_ARG_4+encode(datum_rodjenja)+URL_ARG_5+encode(e_mail)+URL_ARG_6+encode(korisnicko_ime)
					+URL_ARG_7+encode(lozinka)+URL_ARG_8+encode(tel1)+URL_ARG_9+encode(tel2)+URL_ARG_10+encode(tel3)
					+URL_ARG_11+encode(grad)+URL_ARG_12+encode(zemlja), "UTF-8");
			form.setContentType("application/x-www-form-urlencoded");

	        HttpPost httppost = new HttpPost(URL);
	        httppost.setEntity(form);
	        HttpClient httpclient = new DefaultHttpClient();
	        // Blocking request, valid only on the worker thread; any status other than 200 makes
	        // the task return false.
	        HttpResponse response = httpclient.execute(httppost);
	        
	       /*
	        * Checking response 
	        */
	        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
	        	
	            //Extracts string from input stream
	             HttpEntity entity = response.getEntity();
	             String data = EntityUtils.toString(entity);
	             
	             // Only the first object is used; all three keys must exist, otherwise
	             // JSONException makes the task return false.
	             JSONObject jElement = new JSONArray(data).getJSONObject(0);

	 			registracijaJson.setErrorcode(jElement.getString("errorcode"));
	 			registracijaJson.setError(jElement.getString("error"));
	 			registracijaJson.setResponse(jElement.getString("response"));
	 			
	 			return true;
	        }
		} catch (ParseException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Reached after a non-200 status or a caught exception.
		return false;
	}
	
	// Encodes a form value; null becomes "null" as with plain concatenation
	private static String encode(String value) throws UnsupportedEncodingException {
		// A null value is sent as the literal text "null".
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
	
	@Override
	protected void onPostExecute(final Boolean result) {

		if(result){
			
			// The user sees the service's response field, not its error field.
			String msg = "response:"+registracijaJson.getResponse();
			if(registracijaJson.getErrorcode().equals("1")){
				// Successful registration closes the screen without showing a message.
				activity.finish();
			}else{
				MojTiket.msg(msg);
			}
		}else{
			// Shown when the request failed or the reply could not be parsed.
			MojTiket.msg(activity.getResources().getString(R.string.internet_connection_err));
		}
	}
	

}

/*
 * Submits a payout request to the server in the background and reports the outcome to the menu
 * screen. onPreExecute creates the response holder and shows a progress dialog. doInBackground
 * builds a GET URL from the amount, id_mesta, tip_isplate and tr values, the logged-in user's key,
 * an adjusted timestamp and a control value from Sha1.sha1. getJson fetches the reply and copies
 * fields of the array's first element into the json holder, and onPostExecute closes the dialog
 * and picks a message from the returned status string. json must exist before doInBackground runs
 * because it is written on the worker thread and read on the UI thread.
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
import java.net.URLEncoder;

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

/**
 * Takes the payout details at construction; the params passed to execute are ignored.
 */
public class GetSlanjeNajave extends AsyncTask<String, Void, String>{
	
	/**
	 * Replaced with a fresh instance in each onPreExecute, filled by getJson on the worker thread
	 * and read by onPostExecute.
	 */
	private JsonSlanjeNajave json;
	private Activity activity;
	private ProgressDialog progressDialog;
	
	private String amount;
	private String id_mesta;
	private String tip_isplate;
	private String tr;
	
	
	/**
	 * Query fragments appended after Ogranicenje.URL in this order; URL_ARG_5 to URL_ARG_7 carry
	 * the user key, the adjusted timestamp and the control value.
	 */
	private final String URL_ACTION   = "?a=submitpayout";
	private final String URL_ARG_1    = "&amount=";
	private final String URL_ARG_2    = "&id_mesta=";
	private final String URL_ARG_3    = "&tip_isplate=";
	private final String URL_ARG_4    = "&tr=";
	private final String URL_ARG_5    = "&uk=";
	private final String URL_ARG_6    = "&ts=";
	private final String URL_ARG_7    = "&ctrl=";
	
	public GetSlanjeNajave(Activity activity, String amount, String id_mesta, String tip_isplate, String tr){
		
		this.activity    = activity;
		this.amount      = amount;
		this.id_mesta    = id_mesta;
		this.tip_isplate = tip_isplate;
		this.tr          = tr;
		
	}

	protected void onPreExecute() {
        super.onPreExecute();
        json = new JsonSlanjeNajave();
        progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.refresh));
    }

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.KITKAT)
    @SuppressWarnings("deprecation")
	@Override
    protected String doInBackground(String... params) {
    	
    	String URL    = null;
    	// Starts as the text "null", not a null reference, so an exception before getJson returns
    	// sends onPostExecute to its last branch, the profile error, instead of throwing there.
    	String result = "null";
    	
    	try{
    		// The sent time is the device timestamp plus the user's stored offset, e.g. 1000 and
    		// -30 give 970; if either fails to parse as an int, the request is skipped.
    		int    timeStamp = Integer.parseInt(TimeStamp.getTimeStamp());
	        int    timeDiff  = Integer.parseInt(UserData.getLogedUserData().getTimediff());
	        int    ts        = timeStamp + timeDiff;
	        String timestamp = String.valueOf(ts);
	
	        String userkey     = UserData.getLogedUserData().getUserkey();
	        String privatekey  = UserData.getLogedUserData().getPrivatekey();
	        String ctrl        = null;
	        
	        try {
	            // The control value covers id_mesta, tip_isplate, amount, user key, timestamp and
	            // private key in that order, which differs from the URL's parameter order; the
	            // private key itself is not put in the URL.
	            ctrl = Sha1.sha1(id_mesta + tip_isplate + amount + userkey + timestamp + privatekey);
	        } catch (Exception ignored) {}
	
	        
	        // The entered values are URL-encoded, so '&', '=' or spaces in them stay part of their
	        // value; the signature is over the values themselves.
	        URL =  Ogranicenje.URL + URL_ACTION + URL_ARG_1 + URLEncoder.encode(amount, "UTF-8")    +
			        						URL_ARG_2 + URLEncoder.encode(id_mesta, "UTF-8") +
			        						URL_ARG_3 + URLEncoder.encode(tip_isplate, "UTF-8") +
			        						URL_ARG_4 + URLEncoder.encode(tr, "UTF-8") +
			        						URL_ARG_5 + userkey +
			        						URL_ARG_6 + timestamp +
			        						URL_ARG_7 + ctrl;
		    // getJson returns "true" only when the reply was read and parsed, and "false"
		    // otherwise.
		    result = getJson(URL);
    	}catch(Exception e){}
    	return result;
    }

	@Override
    protected void onPostExecute(String result) {
		progressDialog.dismiss();
        // Three outcomes: "true" is a parsed reply, "false" a non-200 status or an I/O or JSON
        // failure, and any other value ("null") a failure while building the request.
        if(result.equals("true")){
        	// A parsed reply without a kod field leaves getKod null, and the failure text is sent
        	// instead of the payout text and code.
        	if(json.getKod() == null){
            	handlerMsg("msg", "Neuspelo slanje najave!");
        	}else{
        		handlerMsg("msg", json.getText_za_isplatu() + "\n" + json.getKod());
        	}
        }else if(result.equals("false")){
        	MainMenu.msg(activity.getResources().getString(R.string.internet_connection_err));
        }else{
        	MainMenu.msg(activity.getResources().getString(R.string.moj_profil_err));
        }
    }

	@SuppressWarnings("deprecation")
	private String getJson(String URL){
    	
    	// Performs a blocking GET, so it must run off the UI thread; an empty array makes
    	// getJSONObject(0) throw JSONException and the result "false".
    	String result = null;
		
        try{	
		   HttpGet httpget = new HttpGet(URL);
		   HttpClient httpclient = new DefaultHttpClient();
		   HttpResponse response = httpclient.execute(httpget);
		   
		   if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){	// OK
			   HttpEntity entity = response.getEntity();
			   String data=EntityUtils.toString(entity);
		             
			   JSONArray jarray = new JSONArray(data);
			   JSONObject object = jarray.getJSONObject(0);
				
			   // errorcode and error are required: getString throws JSONException if either is
			   // absent, so the result becomes "false".
			   json.setErrorcode(object.getString("errorcode"));
			   json.setError(object.getString("error"));
			   
			   // These fields are optional. Each is read on its own, so a missing one stays null
			   // and the others are still read.
			   try{
				   json.setResponse(object.optString("response", null));
				   json.setText_za_isplatu(object.optString("text_za_isplatu", null));
				   json.setKod(object.optString("kod", null));
			   }catch(Exception e){}
			   			   
			   result = "true";
            }else{
            	result = "false";
            }
        }catch(ParseException e){
        	e.printStackTrace();
        	result = "false";
        }catch (IOException e) {
            e.printStackTrace();
            result = "false";
        }catch (JSONException e){
			e.printStackTrace();
			result = "false";
		}
        return result;
    }
	
	/**
	 * Posts to MenuFragment's static payout handler a bundle with "message" and "poruka" keys; the
	 * handler decides what to do with them.
	 */
	private void handlerMsg(String msg, String poruka){
		Message msgObj = MenuFragment.messageHandlerSlanjeNajave.obtainMessage();
	        Bundle b = new Bundle();
	        b.putString("message", msg);
	        b.putString("poruka", poruka);
	        msgObj.setData(b);
	        MenuFragment.messageHandlerSlanjeNajave.sendMessage(msgObj);
	}
	
}

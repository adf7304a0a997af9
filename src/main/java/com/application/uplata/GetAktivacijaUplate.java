/*
 * Sends a PIN-based payment activation request for the logged-in user in the background and
 * reports the outcome. onPreExecute creates the JsonListaUplataAktivacija holder and a progress
 * dialog, doInBackground signs the request and calls getJson, which fills the holder, and
 * onPostExecute dismisses the dialog and, on "true", shows a toast with the PIN and the server or
 * default text and notifies MenuFragment's refresh handler. The stages pass their status as
 * "true", "false" or "null".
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
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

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

public class GetAktivacijaUplate extends AsyncTask<String, Void, String>{
	
	/**
	 * Query fragments appended after Ogranicenje.URL in this order: action, PIN, user key,
	 * timestamp, control value.
	 */
	private final String URL_ACTION = "?a=activatepayment";
	private final String URL_ARG_1 = "&kod=";
	private final String URL_ARG_2 = "&uk=";
	private final String URL_ARG_3 = "&ts=";
	private final String URL_ARG_4 = "&ctrl=";
	
	private Activity activity;
	private ProgressDialog progressDialog;
	
	private JsonListaUplataAktivacija json;
	private String pin;

	public GetAktivacijaUplate(Activity activity, String pin) {
		this.activity = activity;
		this.pin = pin;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		json = new JsonListaUplataAktivacija();
		progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.refresh));		
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected String doInBackground(String... arg0) {
		// Stays "null" if an exception escapes before getJson returns, such as an unparsable
		// timestamp or timediff; onPostExecute then shows the profile error.
		String result = "null";		
		try{
			//Timestamp with timediff
			int x = Integer.parseInt(TimeStamp.getTimeStamp());
			int y = Integer.parseInt(UserData.getLogedUserData().getTimediff());
			int ts = x + y;
			String timestamp = String.valueOf(ts);
			
			String userkey = UserData.getLogedUserData().getUserkey();
			String privatekey = UserData.getLogedUserData().getPrivatekey();
			
			String ctrl = null;
			try {
				// The PIN comes first in the hashed string, ahead of user key, timestamp and
				// private key, with no separators; it is also sent as the kod parameter.
				ctrl = Sha1.sha1(pin + userkey + timestamp + privatekey);
			}catch(Exception e){}
			
			String URL = Ogranicenje.URL + URL_ACTION + URL_ARG_1 + pin + URL_ARG_2 + userkey + URL_ARG_3 + timestamp + URL_ARG_4 + ctrl;
			result = getJson(URL);
		}catch(Exception e){}		
		return result;
	}
    
	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(String result) {
		progressDialog.dismiss();
		// "true" only means the HTTP call and JSON parsing succeeded; whether the payment was
		// activated is decided by errorcode below.
		if(result.equals("true")){	
			// The server text may be missing, empty or the literal string "null". In any of these
			// cases a local default message is shown instead: the success text for errorcode "1",
			// otherwise the server's error.
			if(json.getText_za_aktivaciju() == null || json.getText_za_aktivaciju().equals("null") || json.getText_za_aktivaciju().equals("")
					|| json.getText_za_aktivaciju().isEmpty()){
				
				json.setText_za_aktivaciju(json.getErrorcode().equals("1") ? activity.getString(R.string.uplata_msg_3) : json.getError());
			}
			msg("PIN: " + pin + "\n" + json.getText_za_aktivaciju());
			// Only an activated payment (errorcode "1") sends the refresh request on the static
			// handler with empty "message" and "poruka" values. The handler must already be set
			// before this point.
			if(json.getErrorcode().equals("1"))
				handlerMsg("", "");
			
		}else if(result.equals("false")){
			MainMenu.msg(activity.getResources().getString(R.string.internet_connection_err));			
		}else{
			MainMenu.msg(activity.getString(R.string.moj_profil_err));
		}
	}
	
	private String getJson(String URL){
		// Starts as "true", so a 200 response with a readable errorcode and error counts as
		// success even when the optional fields are absent.
		String r = "true";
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
				// Only the first object of the returned array is read; an empty array throws
				// JSONException and gives "false".
				JSONObject obj = jarray.getJSONObject(0);						
				
				json.setErrorcode(obj.getString("errorcode"));
				json.setError(obj.getString("error"));
				// Missing response fields are ignored, each on its own. errorcode and error above are
				// required, and if either is absent a JSONException makes the result "false".
				try {
					json.setResponse(obj.optString("response", null));
					json.setText_za_aktivaciju(obj.optString("text_za_aktivaciju", null));
					
				}catch(Exception e){}										
			}else{
				// A non-200 status returns "false" and leaves the holder's fields unset.
				r = "false";					
			}		
		}catch(ParseException e1){
			e1.printStackTrace();
			r = "false";
			
		}catch(IOException e1){
			e1.printStackTrace();
			r = "false";
		}catch(JSONException e1){
			e1.printStackTrace();
			r = "false";
		}	
		return r;
	}
	
	private void handlerMsg(String msg, String poruka){
		// obtainMessage binds the message to the static handler, and the Bundle carries the two
		// strings under the keys message and poruka.
		Message msgObj = MenuFragment.messageHandlerRefreshUplate.obtainMessage();
		Bundle b = new Bundle();
		b.putString("message", msg);
		b.putString("poruka", poruka);
		msgObj.setData(b);
		MenuFragment.messageHandlerRefreshUplate.sendMessage(msgObj);
	}
	
	private void msg(String msg){       
        try{
        	// A LENGTH_LONG toast on the task's activity; any failure to show it is swallowed, so
        	// onPostExecute still reaches handlerMsg.
        	Toast toast = Toast.makeText(activity, msg,Toast.LENGTH_LONG);
        	toast.show();
        }catch(Exception e){}	  	
    }

}

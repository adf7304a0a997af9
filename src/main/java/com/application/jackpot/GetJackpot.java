/*
 * Downloads the current jackpot figures in the background and hands them to the menu screen.
 * onPreExecute creates the JsonJackpot holder and shows a progress dialog, and doInBackground
 * requests the getjackpot action from Ogranicenje.URL. getJson fills the holder from the JSON
 * array reply, and onPostExecute closes the dialog and either posts the holder through
 * MenuFragment's jackpot handler or shows a connection error. The holder is written on the worker
 * thread and read on the UI thread only after doInBackground has returned.
 */
package com.application.jackpot;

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
import org.json.JSONObject;

public class GetJackpot extends AsyncTask<String, Boolean, Boolean>{
	
	/**
	 * Created anew in onPreExecute; handlerMsg puts this instance in the message bundle under
	 * "json".
	 */
	private JsonJackpot json;
	private Activity activity;
	
	private ProgressDialog progressDialog;
	
	private final String URL_ACTION   = "?a=getjackpot";
	
	public GetJackpot(Activity activity){
		
		this.activity = activity;
	}

	protected void onPreExecute() {
        super.onPreExecute();
        json = new JsonJackpot();
        progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.refresh));
    }

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")  
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
    protected Boolean doInBackground(String... params) {
    	
	    // No arguments are sent: the URL is only the base address plus the action.
	    String URL =  Ogranicenje.URL + URL_ACTION;
		
	    return getJson(URL);
    }

	@Override
    protected void onPostExecute(Boolean result) {
		// a screen turned or closed during the download took its dialog's window with it
		if (progressDialog.getWindow().getDecorView().getWindowToken() != null)
			progressDialog.dismiss();
        // getJson never returns null, so calling equals on result does not throw.
        if(result.equals(true)){
            // The "msg" and "poruka" strings are fixed; the jackpot data reaches the handler
            // through the bundle's "json" entry.
            handlerMsg("msg", "poruka");
            
        }else{
        	MainMenu.msg(activity.getResources().getString(R.string.internet_connection_err));
        }
    }

	@SuppressWarnings("deprecation")
	private Boolean getJson(String URL){
    	
		// Starts false, so every failure path leaves false without setting it again.
		Boolean result = false;
		
        try{	
		
		    HttpGet httpget = new HttpGet(URL);
		    HttpClient httpclient = new DefaultHttpClient();
		    HttpResponse response = httpclient.execute(httpget);
		   
		    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){	// OK
		    	HttpEntity entity = response.getEntity();
		    	String data=EntityUtils.toString(entity);
		             
		    	// Any exception while parsing, including a missing key reported by getString,
		    	// gives false; an empty array skips the loop and still gives true with every field
		    	// left null.
		    	try{
			
		    		JSONArray jarray = new JSONArray(data);
		    		
		    		for(int i = 0; i < jarray.length(); i++){
		    			JSONObject object = jarray.getJSONObject(0);
						
		    			// All thirteen keys are required, and a missing one stops parsing with the
		    			// fields before it already set.
		    			json.setId_jp(object.getString("id_jp"));
		    			json.setSaldo_100(object.getString("saldo_100"));
		    			json.setTooltip_100(object.getString("tooltip_100"));
		    			json.setSaldo_500(object.getString("saldo_500"));
		    			json.setTooltip_500(object.getString("tooltip_500"));
		    			json.setSaldo_1000(object.getString("saldo_1000"));
		    			json.setTooltip_1000(object.getString("tooltip_1000"));
		    			json.setSaldo_3000(object.getString("saldo_3000"));
		    			json.setTooltip_3000(object.getString("tooltip_3000"));
		    			json.setSaldo_10000(object.getString("saldo_10000"));
		    			json.setTooltip_10000(object.getString("tooltip_10000"));
		    			json.setSaldo_50000(object.getString("saldo_50000"));
		    			json.setTooltip_50000(object.getString("tooltip_50000"));
		    			
			   }
			   result = true;
				
		   }catch(Exception e){
			   result = false;   
		   }
		   
		   
           }else
        	   result = false;
           
        }catch(ParseException e1){
        	result = false;
        } catch (IOException e) {
        	result = false;
        }
        
        return result;
    }
	
	/**
	 * Posts to MenuFragment's static jackpot handler a bundle with "message", "poruka" and the
	 * filled json holder.
	 */
	private void handlerMsg(String msg, String poruka){
		Message msgObj = MenuFragment.messageHandlerJackpot.obtainMessage();
	        Bundle b = new Bundle();
	        b.putString("message", msg);
	        b.putString("poruka", poruka);
	        b.putSerializable("json", json);
	        msgObj.setData(b);
	        MenuFragment.messageHandlerJackpot.sendMessage(msgObj);
	}
}

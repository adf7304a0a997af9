package com.application.mojtiket;

import com.application.Ogranicenje;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks whether the ticket sent to approval (execute(number)) was decided and hands the answer to
 * MyTicket.messageHandlerOdobrenje as message, number and poruka: "odobren" or "odbijen" with the
 * server's text, "izmene" with the whole answer (MyTicket reads the new terms from it), or
 * "ponovo" (not decided yet, or no usable answer), on which MyTicket counts the poll in counter
 * and asks again.
 */
public class GetJsonOdobrenje extends AsyncTask<String, Void, String[]> {

	private final String URL_ACTION = "?a=ticketapproval";
	private final String URL_ARG_1 = "&broj=";
	private final String URL_ARG_2 = "&uk=";
	private final String URL_ARG_3 = "&ts=";
	private final String URL_ARG_4 = "&ctrl=";
	
	/** The "ponovo" answers so far; MyTicket counts them. */
	public static int counter = 0;
	
	private String number;
	
	public GetJsonOdobrenje(Activity activity) {
	}
	
	@Override
	protected String[] doInBackground(String... args) {
		number = args[0];
		String message = "ponovo";
		String poruka = "";
		try {
			String[] p = MojTiket.potpis();
			String URL = Ogranicenje.URL + URL_ACTION + URL_ARG_1 + number + URL_ARG_2 + p[1] + URL_ARG_3 + p[0] + URL_ARG_4 + p[2];
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(URL));
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String data = EntityUtils.toString(response.getEntity());
				JSONObject obj = new JSONArray(data).getJSONObject(0);
				String errorcode = obj.getString("errorcode");
				if (errorcode.equals("odobren") || errorcode.equals("odbijen") || errorcode.equals("izmene"))
					message = errorcode;
				poruka = errorcode.equals("izmene") ? data : obj.getString("error");
			}
		} catch (Exception e) {}
		return new String[] { message, poruka };
	}
	
	@Override
	protected void onPostExecute(String[] result) {
		Message msgObj = MyTicket.messageHandlerOdobrenje.obtainMessage();
		Bundle b = new Bundle();
		b.putString("message", result[0]);
		b.putString("number", number);
		b.putString("poruka", result[1]);
		msgObj.setData(b);
		MyTicket.messageHandlerOdobrenje.sendMessage(msgObj);
	}
}

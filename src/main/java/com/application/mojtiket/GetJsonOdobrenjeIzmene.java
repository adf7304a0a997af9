package com.application.mojtiket;

import com.application.Ogranicenje;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.valvovel.android.R;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers the changed terms of a ticket: execute(number, "1" accept | "0" decline, minKvota,
 * maxKvota, maxDobitak[, "vremenski_okidac" when the dialog timed out]). MyTicket.
 * messageHandlerOdobrenjeIzmene gets message (errorcode), poruka (text to show) and odobrenje,
 * "1" only when the accepted ticket was taken, so the slip is emptied.
 */
public class GetJsonOdobrenjeIzmene extends AsyncTask<String, Void, String[]> {

	private final String URL_ACTION = "?a=answerchanges";
	private final String URL_ARG_1 = "&broj=";
	private final String URL_ARG_2 = "&odgovor=";
	private final String URL_ARG_3 = "&minKvota=";
	private final String URL_ARG_4 = "&maxKvota=";
	private final String URL_ARG_5 = "&maxDobitak=";
	private final String URL_ARG_6 = "&okidac=";
	private final String URL_ARG_7 = "&uk=";
	private final String URL_ARG_8 = "&ts=";
	private final String URL_ARG_9 = "&ctrl=";
	
	private Activity activity;
	
	public GetJsonOdobrenjeIzmene(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The handler closes it.
		MyTicket.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.refresh));
	}
	
	@Override
	protected String[] doInBackground(String... args) {
		String message = "";
		String poruka = activity.getString(R.string.internet_connection_err);
		String odobrenje = "0";
		try {
			String[] p = MojTiket.potpis();
			String URL = Ogranicenje.URL + URL_ACTION + URL_ARG_1 + args[0] + URL_ARG_2 + args[1] + URL_ARG_3 + args[2] + URL_ARG_4 + args[3] + URL_ARG_5 + args[4]
					+ (args.length > 5 ? URL_ARG_6 + args[5] : "") + URL_ARG_7 + p[1] + URL_ARG_8 + p[0] + URL_ARG_9 + p[2];
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(URL));
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				JSONObject obj = new JSONArray(EntityUtils.toString(response.getEntity())).getJSONObject(0);
				message = obj.getString("errorcode");
				poruka = obj.getString("error");
				if (message.equals("1") && args[1].equals("1"))
					odobrenje = "1";
			}
		} catch (Exception e) {}
		return new String[] { message, poruka, odobrenje };
	}
	
	@Override
	protected void onPostExecute(String[] result) {
		Message msgObj = MyTicket.messageHandlerOdobrenjeIzmene.obtainMessage();
		Bundle b = new Bundle();
		b.putString("message", result[0]);
		b.putString("poruka", result[1]);
		b.putString("odobrenje", result[2]);
		msgObj.setData(b);
		MyTicket.messageHandlerOdobrenjeIzmene.sendMessage(msgObj);
	}
}

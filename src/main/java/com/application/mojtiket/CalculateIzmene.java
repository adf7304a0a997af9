package com.application.mojtiket;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.application.kombinatorika.Tiket;

/**
 * Calculates the slip again after the approval changed its odds or stake (MyTicket has already
 * written them into MojTiket) and hands MyTicket.messageHandlerCalculate the stake, the ticket
 * number and the answer, from which it shows the new terms. Terms the slip's limits refuse are
 * declined at once, with the reason.
 */
public class CalculateIzmene extends AsyncTask<Void, Void, Throwable> {

	private Activity activity;
	private OdobrenjeJson json;
	private double uplata;
	private String number;
	
	public CalculateIzmene(Activity activity, OdobrenjeJson json, double uplata, String number) {
		this.activity = activity;
		this.json = json;
		this.uplata = uplata;
		this.number = number;
	}
	
	/** null when the new Tiket is in MojTiket.getTicket(), else the refusal. */
	@Override
	protected Throwable doInBackground(Void... args) {
		try {
			MojTiket.izracunaj(activity, uplata);
			return null;
		} catch (Throwable e) {
			return e;
		}
	}
	
	@Override
	protected void onPostExecute(Throwable greska) {
		if (greska == null) {
			Message msgObj = MyTicket.messageHandlerCalculate.obtainMessage();
			Bundle b = new Bundle();
			b.putDouble("uplata", uplata);
			b.putString("number", number);
			b.putSerializable("json", json);
			msgObj.setData(b);
			MyTicket.messageHandlerCalculate.sendMessage(msgObj);
		} else {
			MojTiket.msg(greska.getMessage());
			Tiket t = MojTiket.getTicket();
			new GetJsonOdobrenjeIzmene(activity).execute(number, "0", String.valueOf(t.getMinKvota()), String.valueOf(t.getMaxKvota()), String.valueOf(t.getUkupanDobitak()));
		}
	}
}

/*
 * Fetches one user's betting parameters from the server and applies them to the ticket logic.
 * onPreExecute creates an empty UserParamsJson. doInBackground then builds a GET query from three
 * string arguments, fills that holder from the JSON reply, and returns whether a 200 reply parsed
 * without error. onPostExecute runs on the main thread. On success it publishes the holder to
 * UserParams, copies the payment limits from the "ostali_uslovi" list into static fields of
 * Algoritam, and posts a message to MojTiket's handler. On failure it dismisses MyTicket and shows
 * a connection error.
 */
package com.application.myprofile;

import com.application.Ogranicenje;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.application.kombinatorika.Algoritam;
import com.application.mojtiket.MojTiket;
import com.application.mojtiket.MyTicket;
import com.application.myprofile.userparamsstruct.BonusStruct;
import com.application.myprofile.userparamsstruct.KlasaStruct;
import com.application.myprofile.userparamsstruct.MinimalnaKvotaSportStruct;
import com.application.myprofile.userparamsstruct.UserParamsJson;
import com.application.myprofile.userparamsstruct.UslovStruct;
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

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.KITKAT)
public class GetUserParams extends AsyncTask<String, Void, Boolean>{

	/**
	 * Used only on the failure path, to load the connection-error string from resources.
	 */
	private Activity activity;
	/**
	 * Passed unchanged to MojTiket's handler under the "message" key once parameters load.
	 */
	private String msg;
	
	/**
	 * These pieces are appended to Ogranicenje.URL in this order: action, then ts, uk and ctrl,
	 * each followed by its value.
	 */
	private final String URL_ACTION = "?a=getusrparams";
	private final String URL_ARG_1 = "&ts="; //timestamp
	private final String URL_ARG_2 = "&uk="; //userkey
	private final String URL_ARG_3 = "&ctrl="; //ctrl
	
	private String timestamp; //timestamp
	private String userkey;  //userkey
	private String ctrl;  //ctrl
	
	/**
	 * A fresh instance is made in onPreExecute on every run, filled on the background thread and
	 * read in onPostExecute.
	 */
	private UserParamsJson userParamsJson;
	
	public GetUserParams(Activity activity, String msg) {
		this.activity = activity;
		this.msg = msg;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		userParamsJson = new UserParamsJson();
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected Boolean doInBackground(String... args) {
		// The caller must pass at least three strings in this order: timestamp, user key, ctrl.
		// The values go into the query as given, so they must already be valid query-string text.
		timestamp = args[0];
		userkey = args[1];
		ctrl = args[2];
		
		try {
			//server ruta na koju saljemo zahtev
			String URL = Ogranicenje.URL   +   URL_ACTION    +    URL_ARG_1    +    timestamp    +    URL_ARG_2    +    userkey   +    URL_ARG_3   +  ctrl;
			
			HttpGet httpget = new HttpGet(URL);

			// A new client is built on every run, and execute blocks the background thread until
			// the reply arrives.
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpget);
			
			int status = response.getStatusLine().getStatusCode();
			
			// Any status other than 200 skips parsing and reaches return false, the same result as
			// an exception.
			if (status == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String data = EntityUtils.toString(entity);
				
				// The body must be a JSON array. Each element writes into the same holder, so with
				// two elements the second's values and lists replace the first's. An empty array
				// returns true with nothing set.
				JSONArray jarray = new JSONArray(data);
				
				for (int i = 0; i < jarray.length(); i++) {
					// getString and getJSONArray throw JSONException when a key is missing, which
					// abandons the whole parse and yields false.
					JSONObject obj = jarray.getJSONObject(i);
					
					//u objekat dodaje osnovne podatke:
					userParamsJson.setErrorcode(obj.getString("errorcode"));
					userParamsJson.setError(obj.getString("error"));
					userParamsJson.setBidk(obj.getString("bidk"));
					userParamsJson.setId_mesta(obj.getString("id_mesta"));
					userParamsJson.setId_radnika(obj.getString("id_radnika"));
					userParamsJson.setMax_br_utakmica_na_tiketu(obj.getString("max_br_utakmica_na_tiketu"));
					userParamsJson.setMax_br_viseznaka(obj.getString("max_br_viseznaka"));
					userParamsJson.setMax_br_sekcija(obj.getString("max_br_sekcija"));
					userParamsJson.setMax_br_sistema_u_sekciji(obj.getString("max_br_sistema_u_sekciji"));
					userParamsJson.setIma_pravo_live(obj.getString("ima_pravo_live"));
					userParamsJson.setIma_pravo_casino(obj.getString("ima_pravo_casino"));
					userParamsJson.setIma_pravo_luckysix(obj.getString("ima_pravo_luckysix"));
					
					//KREIRANJE KLASA:
					ArrayList<KlasaStruct> klaseList = new ArrayList<KlasaStruct>();
					// Each nested list is rebuilt from scratch; an empty JSON array gives an empty
					// list, not null.
					JSONArray klase = obj.getJSONArray("klase");
					for (int k = 0; k < klase.length(); k++) {
						JSONObject klasa = klase.getJSONObject(k);
						
						KlasaStruct klasaStruct = new KlasaStruct();
						klasaStruct.setVrednost(klasa.getString("vrednost"));
						klasaStruct.setNa_koliko_zvoni(klasa.getString("na_koliko_zvoni"));
						
						klaseList.add(klasaStruct);
					}
					userParamsJson.setKlase(klaseList);
					
					//KREIRANJE BONUSA:
					ArrayList<BonusStruct> bonusList = new ArrayList<BonusStruct>();
					JSONArray bonusi = obj.getJSONArray("bonusi");
					for (int b = 0; b < bonusi.length(); b++) {
						JSONObject bonus = bonusi.getJSONObject(b);
						
						BonusStruct bonusStruct = new BonusStruct();
						bonusStruct.setBroj_utakmica(bonus.getString("broj_utakmica"));
						bonusStruct.setIznos_bonusa(bonus.getString("iznos_bonusa"));
						bonusList.add(bonusStruct);
					}
					userParamsJson.setBonusi(bonusList);

					//KREIRANJE BONUSI_MINIMALNA_KVOTA:
					ArrayList<MinimalnaKvotaSportStruct> minimalnaKvotaSportList = new ArrayList<MinimalnaKvotaSportStruct>();
					JSONArray minKvSports = obj.getJSONArray("bonusi_min_kv_sport");
					for (int m = 0; m < minKvSports.length(); m++) {
						JSONObject minKvSport = minKvSports.getJSONObject(m);
						
						MinimalnaKvotaSportStruct minimalnaKvotaSportStruct = new MinimalnaKvotaSportStruct();
						minimalnaKvotaSportStruct.setId_sporta(minKvSport.getString("id_sporta"));
						minimalnaKvotaSportStruct.setMin_kvota(minKvSport.getString("min_kvota"));
						minimalnaKvotaSportList.add(minimalnaKvotaSportStruct);
					}
					userParamsJson.setBonusi_min_kv_sport(minimalnaKvotaSportList);
					//KRAJ BONUSI_MINIMALNA_KVOTA
					
					//OSTALI_USLOVI
					ArrayList<UslovStruct> ostaliUslovi = new ArrayList<UslovStruct>();
					JSONArray uslovi = obj.getJSONArray("ostali_uslovi");
					for (int u = 0; u < uslovi.length(); u++) {
						JSONObject uslov = uslovi.getJSONObject(u);
						
						UslovStruct uslovStruct = new UslovStruct();
						uslovStruct.setTip_uslova(uslov.getString("tip_uslova"));
						uslovStruct.setIznos(uslov.getString("iznos"));
						uslovStruct.setOpis(uslov.getString("opis"));
						uslovStruct.setId_podgrupe(uslov.getString("id_podgrupe"));
						ostaliUslovi.add(uslovStruct);
					}
					userParamsJson.setOstali_uslovi(ostaliUslovi);
					//KRAJ OSTALI USLOVI
					
				}
				
				// true is returned only after every element has parsed.
				return true;
			}
			
		} catch (ParseException e) {
			// Exceptions are only printed; returning false sends onPostExecute down the error
			// path.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// The holder is handed to UserParams before the limits are applied, so both see the same
		// parsed data.
		if (result) {
			//sve parametre upisuje u UserParams
			UserParams.setUserParams(userParamsJson);
			
			//Setuje minimalnu uplatu, minimalnu uplatu kombinacija & singl uplatu kod tiketa, kao i maksimalnu uplatu iz strukture OSTALI_USLOVI
			for (UslovStruct uslov : userParamsJson.getOstali_uslovi()) {
				// Type codes are compared as strings and unknown codes are ignored. If a code
				// repeats, the last entry wins. For example, {tip_uslova:"2", iznos:"50"} sets
				// MIN_UPLATA_KOMBINACIJA to 50.0. A non-numeric iznos throws NumberFormatException
				// here, on the main thread.
				if(uslov.getTip_uslova().equals("1")){
					Algoritam.MIN_UPLATA = Double.parseDouble(uslov.getIznos());
					
				}else if(uslov.getTip_uslova().equals("2")){
					Algoritam.MIN_UPLATA_KOMBINACIJA = Double.parseDouble(uslov.getIznos());
					
				}else if(uslov.getTip_uslova().equals("3")){
					// Type "3" drives two limits: an iznos of "10000" sets both MAX_DOBITAK and
					// MAX_UPLATA to 10000.0.
					Algoritam.MAX_DOBITAK = Double.parseDouble(uslov.getIznos());
					Algoritam.MAX_UPLATA = Double.parseDouble(uslov.getIznos());
					
				}else if(uslov.getTip_uslova().equals("4")){
					Algoritam.MIN_UPLATA_SINGL = Double.parseDouble(uslov.getIznos());
					
				}
			}
			
			// "1" is sent as the status code only after all limits have been applied.
			handlerMsg(msg, "1");
		} else {
			// The ticket dialog is closed before the error message is shown.
			MyTicket.dismiss();
			MojTiket.msg(activity.getResources().getString(R.string.internet_connection_err));
		}
	}
	
	private void handlerMsg(String msg, String poruka) {
		// The message comes from MojTiket's static handler, so it is delivered to that handler;
		// both string keys are read by the receiver.
		Message msgObj = MojTiket.messageHandlerUplatiTiket.obtainMessage();
		Bundle b = new Bundle();
		b.putString("message", msg);
		b.putString("poruka", poruka);
		msgObj.setData(b);
		MojTiket.messageHandlerUplatiTiket.sendMessage(msgObj);
	}
	
	/** LOG VIEW prikaz objekta **/
	private void showLosg(){
		// Writes the parsed holder to logcat under the tag "log": first the error fields, then
		// each entry of the four lists.
		Log.i("log", "log ");
		Log.i("log", "log ");
		Log.i("log", "log errorcode: " + userParamsJson.getErrorcode());
		Log.i("log", "log error: " + userParamsJson.getError());
		Log.i("log", "log ");
		Log.i("log", "log KLASA: ");
		for (KlasaStruct ks : userParamsJson.getKlase()) {
			Log.i("log", "log vrednost: " + ks.getVrednost());
			Log.i("log", "log na koliko zvoni: " + ks.getNa_koliko_zvoni());
			Log.i("log", "log ");
		}
		Log.i("log", "log ");
		Log.i("log", "log ");
		Log.i("log", "log BONUSI: ");
		for (BonusStruct b : userParamsJson.getBonusi()) {
			Log.i("log", "log broj utakmica: " + b.getBroj_utakmica());
			Log.i("log", "log iznos bonusa: " + b.getIznos_bonusa());
			Log.i("log", "log ");
		}
		Log.i("log", "log ");
		Log.i("log", "log ");
		Log.i("log", "log BONUSI MINIMALNA KVOTA SPORT: ");
		for (MinimalnaKvotaSportStruct m : userParamsJson.getBonusi_min_kv_sport()) {
			Log.i("log", "log id sporta: " + m.getId_sporta());
			Log.i("log", "log minimalna kvota: " + m.getMin_kvota());
			Log.i("log", "log ");
		}
		Log.i("log", "log ");
		Log.i("log", "log ");
		Log.i("log", "log OSTALI USLOVI: ");
		for (UslovStruct u : userParamsJson.getOstali_uslovi()) {
			Log.i("log", "log tip ulova: " + u.getTip_uslova());
			Log.i("log", "log iznos: " + u.getIznos());
			Log.i("log", "log opis: " + u.getOpis());
			Log.i("log", "log id podgrupe: " + u.getId_podgrupe());
			Log.i("log", "log ");
		}
		Log.i("log", "log ");
		Log.i("log", "log ");
	}
	
}

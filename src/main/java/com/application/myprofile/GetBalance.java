/*
 * Fetches the account balance after a successful login and stores the user data. It sends a GET
 * with ts, uk and ctrl query values and reads the first object of the JSON array reply into a
 * BalanceJson. On the UI thread, errorcode "1" saves the user data and opens the profile screen,
 * errorcode "10" starts GetLogout, and any failed request shows a connection error. execute must
 * get four strings in order: timestamp, userkey, privatekey, ctrl. The constructor supplies the
 * LoginJson, the remember-me flag and the raw credentials used when saving.
 */
package com.application.myprofile;

import com.application.Ogranicenje;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.os.AsyncTask;

import com.application.mojtiket.MojTiket;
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

/**
 * Salje zahtjev za saldo i snima ga zajedno sa korisnickim podacima
 */
public class GetBalance extends AsyncTask<String, Void, Boolean> {
	private Activity activity;
	private String   korisnkicko;
	private String   sifra;
	private LoginJson loginJson;
	private BalanceJson balanceJson;
	private final String URL_MAIN    = Ogranicenje.URL;
	private final String URL_ACTION  = "?a=getbalance";
	private final String URL_ARG_1   = "&ts=";
	private final String URL_ARG_2   = "&uk=";
	private final String URL_ARG_3   = "&ctrl=";
	private String timestamp;
	private String userkey;
	private String privatekey;
	private String ctrl;
	/**
	 * Chooses what saveUserData writes to the "UserInfo" preferences: real values when true, empty
	 * strings when false.
	 */
	private Boolean stateRemmemberMe = false;

	public GetBalance(Activity activity,LoginJson loginJson, Boolean stateRemmemberMe, String korisnkicko, String sifra) {
		this.activity        = activity;
		this.loginJson       = loginJson;
		this.stateRemmemberMe= stateRemmemberMe;
		this.korisnkicko     = korisnkicko;
		this.sifra           = sifra;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Created on the UI thread before doInBackground runs, so the background step fills it and
		// onPostExecute reads the same object; each execution gets a fresh one.
		balanceJson  = new BalanceJson();
	}

	@Override
	protected Boolean doInBackground(String... args) {
		// args needs at least four entries. Fewer throws ArrayIndexOutOfBoundsException, which
		// none of the catch blocks below handles.
		timestamp  = args[0];
		userkey    = args[1];
		privatekey = args[2];
		ctrl       = args[3];
		try {
			// Values are appended without encoding. For example, timestamp "1000", userkey "abc"
			// and ctrl "f00" give the base URL plus "?a=getbalance&ts=1000&uk=abc&ctrl=f00".
			String URL = URL_MAIN + URL_ACTION + URL_ARG_1 + timestamp + URL_ARG_2 + userkey + URL_ARG_3 + ctrl;
			HttpGet httpget        = new HttpGet(URL);
			HttpClient httpclient   = new DefaultHttpClient();
			HttpResponse response   = httpclient.execute(httpget);

			// Any status other than 200 returns false without reading the body, and onPostExecute
			// then shows the connection error.
			if (response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				HttpEntity entity   = response.getEntity();
				String data         = EntityUtils.toString(entity);
				// The body must be a JSON array whose first object has all four keys; a missing
				// key or a non-array body throws JSONException and ends in false.
				JSONArray jsonArray = new JSONArray(data);
				JSONObject jso      = jsonArray.getJSONObject(0);
				balanceJson.setSaldo(jso.getString("saldo"));
				balanceJson.setErrorcode(jso.getString("errorcode"));
				balanceJson.setError(jso.getString("error"));
				balanceJson.setTimediff(jso.getString("timediff"));
				return true;
			} else
				return false;
	    } catch (ParseException e1) {
			e1.printStackTrace();
	    } catch (IOException e) {
			e.printStackTrace();
	    } catch (JSONException e) {
			e.printStackTrace();
	    }
		// Reached only after one of the caught exceptions.
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			
		    // Error codes are compared as strings. Any code other than "1" or "10" leaves the
		    // screen unchanged and shows no message.
		    if (balanceJson.getErrorcode().equals("1")) {
		    	saveUserData(loginJson, balanceJson);
		    	// openLayout uses this string as the action of an implicit intent.
		    	openLayout("com.application.myprofile.MojProfil");
		    	
		    } else if (balanceJson.getErrorcode().equals("10")) {
				// Passes "1", the same value the logout dialog sends for its first choice.
				new GetLogout(activity).execute(new String[]{ "1" });
		    }
		}
	    else{
	    	MojTiket.msg(activity.getResources().getString(R.string.internet_connection_err));
	    }
	}
	
	/**
	 * Snima korisnicke podatke
	 * @arg loginobject
	 * @arg balanceobject
	 */
	private void saveUserData(Object... obj) {
		// The varargs must be a LoginJson then a BalanceJson in that order, or the casts throw
		// ClassCastException.
		LoginJson  loginJson   = (LoginJson)obj[0];
		BalanceJson balanceJson= (BalanceJson)obj[1];
		
		// Both branches build the same in-memory LoginJson and differ only in the preferences.
		// Remembered logins store the real values, and otherwise every key is overwritten with ""
		// so data from an earlier remembered login is cleared.
		if (stateRemmemberMe) {
			SharedPreferences settings = activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("id_clana", loginJson.getId_clana());
			editor.putString("ime_prezime", loginJson.getIme_prezime());
			editor.putString("private_key", loginJson.getPrivatekey());
			editor.putString("user_key", loginJson.getUserkey());
			editor.putString("saldo", balanceJson.getSaldo());
			editor.putString("korisnicko", korisnkicko);
			editor.putString("sifra", sifra);
			editor.putString("maticni_broj", loginJson.getMaticni_broj());
			editor.putString("datum_rodjenja", loginJson.getDatum_rodjenja());
			editor.putString("korisnicko_ime", loginJson.getKorisnicko());
			editor.putString("email", loginJson.getEmail());
			editor.putString("tel1", loginJson.getTel1());
			editor.putString("tel2", loginJson.getTel2());
			editor.putString("tel3", loginJson.getTel3());
			editor.putString("grad", loginJson.getGrad());
			editor.putString("zemlja", loginJson.getZemlja());
			editor.putString("saldo_bonus", loginJson.getSaldo_bonus());
			editor.putString("bonus_aktivan", loginJson.getBonus_aktivan());
			// commit writes synchronously on the calling thread, which here is the UI thread.
			editor.commit();
		
			// The in-memory copy takes saldo from the fresh balance reply rather than from the
			// login reply. setKorisnicko is called twice, and the later call with
			// loginJson.getKorisnicko() decides the kept value.
			LoginJson userDataBuff = new LoginJson();
			userDataBuff.setId_clana(loginJson.getId_clana());
			userDataBuff.setIme_prezime(loginJson.getIme_prezime());
			userDataBuff.setPrivatekey(loginJson.getPrivatekey());
			userDataBuff.setUserkey(loginJson.getUserkey());
			userDataBuff.setTimediff(loginJson.getTimediff());
			userDataBuff.setSaldo(balanceJson.getSaldo());
			userDataBuff.setKorisnicko(korisnkicko);
			userDataBuff.setSifra(sifra);
			userDataBuff.setMaticni_broj(loginJson.getMaticni_broj());
			userDataBuff.setDatum_rodjenja(loginJson.getDatum_rodjenja());
			userDataBuff.setKorisnicko(loginJson.getKorisnicko());
			userDataBuff.setEmail(loginJson.getEmail());
			userDataBuff.setTel1(loginJson.getTel1());
			userDataBuff.setTel2(loginJson.getTel2());
			userDataBuff.setTel3(loginJson.getTel3());
			userDataBuff.setGrad(loginJson.getGrad());
			userDataBuff.setZemlja(loginJson.getZemlja());
			userDataBuff.setSaldo_bonus(loginJson.getSaldo_bonus());
			userDataBuff.setBonus_aktivan(loginJson.getBonus_aktivan());
			UserData.setLogedUserData(userDataBuff);
		} else {
			// Writes the same key set as the remembered branch, so no stale value survives under
			// any of these keys.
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
			editor.commit();
		
			LoginJson userDataBuff = new LoginJson();
			userDataBuff.setId_clana(loginJson.getId_clana());
			userDataBuff.setIme_prezime(loginJson.getIme_prezime());
			userDataBuff.setPrivatekey(loginJson.getPrivatekey());
			userDataBuff.setUserkey(loginJson.getUserkey());
			userDataBuff.setTimediff(loginJson.getTimediff());
			userDataBuff.setSaldo(balanceJson.getSaldo());
			userDataBuff.setKorisnicko(korisnkicko);
			userDataBuff.setSifra(sifra);
			userDataBuff.setMaticni_broj(loginJson.getMaticni_broj());
			userDataBuff.setDatum_rodjenja(loginJson.getDatum_rodjenja());
			userDataBuff.setKorisnicko(loginJson.getKorisnicko());
			userDataBuff.setEmail(loginJson.getEmail());
			userDataBuff.setTel1(loginJson.getTel1());
			userDataBuff.setTel2(loginJson.getTel2());
			userDataBuff.setTel3(loginJson.getTel3());
			userDataBuff.setGrad(loginJson.getGrad());
			userDataBuff.setZemlja(loginJson.getZemlja());
			userDataBuff.setSaldo_bonus(loginJson.getSaldo_bonus());
			userDataBuff.setBonus_aktivan(loginJson.getBonus_aktivan());
			UserData.setLogedUserData(userDataBuff);
	   }
	}
	
	/**
	 * Builds an implicit intent from the action string and starts it from the held activity.
	 */
	private void openLayout(String layoutName) {
		Intent myIntent = new Intent(layoutName);
	    activity.startActivity(myIntent);
	}
}

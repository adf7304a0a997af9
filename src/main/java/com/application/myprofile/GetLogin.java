/*
 * Logs the user in by POSTing ts, u and p as a URL-encoded form, and shows a progress dialog while
 * the request runs. The first object of the JSON array reply fills a LoginJson. indikator becomes
 * true only when every user field is present. On success it derives a server-adjusted timestamp
 * and a SHA-1 control value, then starts GetBalance and GetUserParams with them. On failure it
 * shows the server error and marks both input fields.
 */
package com.application.myprofile;

import com.application.Ogranicenje;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.ParseException;
import android.os.AsyncTask;
import android.widget.EditText;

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

/**
 * Prijavljuje korisnika 
 */
public class GetLogin extends AsyncTask<String, Void, Boolean> {
	private Activity activity;
	private Boolean stateRemmemberMe;
	private String   username;
	private String   password;
	private String   timeStamp;
	private LoginJson loginJson;
	private final String URL_MAIN    = Ogranicenje.URL;
	/**
	 * The action and key stay in the query string. URL_ARG_1 has no leading "&" because it starts
	 * the form body, not the query.
	 */
	private final String URL_ACTION  = "?a=login&apkey=YOUR_API_KEY";
	private final String URL_ARG_1   = "ts=";
	private final String URL_ARG_2   = "&u=";
	private final String URL_ARG_3   = "&p=";
	private EditText korisnicko;
	private EditText sifra;
	/**
	 * Separates "the server answered" (the returned Boolean) from "the login succeeded" (true only
	 * when all user fields parsed).
	 */
	private boolean indikator = false;
	private ProgressDialog progressDialog;

	public GetLogin(Activity activity, Boolean stateRemmemberMe, EditText korisnicko, EditText sifra) {
		this.activity = activity;
		this.stateRemmemberMe = stateRemmemberMe;
		this.korisnicko = korisnicko;
		this.sifra      = sifra;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {
			// Any exception is swallowed and leaves progressDialog null, so the dismissal in
			// onPostExecute is also guarded.
			progressDialog  = ProgressDialog.show(activity, "", activity.getString(R.string.refresh) );
		} catch (Exception e) {}
		loginJson = new LoginJson();
	}

	@Override
	protected Boolean doInBackground(String... args) {
		// Only the first two arguments are read. They are also kept in fields and later handed to
		// GetBalance as the credentials to save.
		username = args[0];
		password = args[1];
		try {
			timeStamp = TimeStamp.getTimeStamp();
			String URL = URL_MAIN+URL_ACTION;
			// The login values go in a form body, so the password never shows in the address
			StringEntity form       = new StringEntity(URL_ARG_1+timeStamp+URL_ARG_2+encode(username)+URL_ARG_3+encode(password), "UTF-8");
			form.setContentType("application/x-www-form-urlencoded");
			HttpPost httppost       = new HttpPost(URL);
			httppost.setEntity(form);
			HttpClient httpclient   = new DefaultHttpClient();
			HttpResponse response   = httpclient.execute(httppost);

			if (response.getStatusLine().getStatusCode()==HttpStatus.SC_OK) {
				HttpEntity entity   = response.getEntity();
				String data         = EntityUtils.toString(entity);
				JSONArray jsonArray = new JSONArray(data);
				JSONObject jso      = jsonArray.getJSONObject(0);
				// Read before the inner try so the server's error text is available even when the
				// user fields are absent. If either key is missing, JSONException returns false.
				loginJson.setErrorcode(jso.getString("errorcode"));
				loginJson.setError(jso.getString("error"));
				// user fields are missing when login fails
				try {
					loginJson.setIme_prezime(jso.getString("ime_prezime"));
					loginJson.setSaldo(jso.getString("saldo"));
					loginJson.setPrivatekey(jso.getString("privatekey"));
					loginJson.setTimediff(jso.getString("timediff"));
					loginJson.setId_clana(jso.getString("id_clana"));
					loginJson.setUserkey(jso.getString("userkey"));
					
					loginJson.setMaticni_broj(jso.getString("maticni_broj"));
					loginJson.setDatum_rodjenja(jso.getString("datum_rodjenja"));
					loginJson.setKorisnicko(jso.getString("korisnicko_ime"));
					loginJson.setEmail(jso.getString("email"));
					
					loginJson.setTel1(jso.getString("tel1"));
					loginJson.setTel2(jso.getString("tel2"));
					loginJson.setTel3(jso.getString("tel3"));
					loginJson.setGrad(jso.getString("grad"));
					loginJson.setZemlja(jso.getString("zemlja"));
					loginJson.setSaldo_bonus(jso.getString("saldo_bonus"));
					loginJson.setBonus_aktivan(jso.getString("bonus_aktivan"));
					// Set only after every field above parses. A missing key partway through
					// leaves indikator false, though the fields already set stay in loginJson.
					indikator = true;
				} catch (Exception e) {
					indikator = false;
				}
				// Any 200 reply returns true, even a rejected login; indikator tells the two
				// apart.
				return true;
			} else {
				return false;
			}
	    } catch (ParseException e1) {
			e1.printStackTrace();
	    } catch (IOException e) {
			e.printStackTrace();
	    } catch (JSONException e) {
			e.printStackTrace();
	    }
		// Clears indikator so an exception can never leave a stale true.
		indikator = false;
		return false;
	}

	/**
	 * A null value passes through as null, which string concatenation then writes as the text
	 * "null".
	 */
	private static String encode(String value) throws UnsupportedEncodingException {
		return value == null ? null : URLEncoder.encode(value, "UTF-8");
	}

	@Override
	protected void onPostExecute(Boolean result) {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {}
		if (result) {
			// The server replied but without complete user data, so its error text is shown and
			// the password field is cleared.
			if (!indikator) {
				try {
					MojTiket.msg(loginJson.getError());
					korisnicko.setError(activity.getString(R.string.log_in_wrond_username));
					sifra.setError(activity.getString(R.string.log_in_wrond_password));
					sifra.setText("");
				} catch (Exception e) {}
			} else {
				// Adds the server's timediff to the local timestamp, for example 1000 plus "-5"
				// gives 995. A non-integer value in either throws NumberFormatException, which is
				// not caught here.
				int x = Integer.parseInt(TimeStamp.getTimeStamp());
				int y = Integer.parseInt(loginJson.getTimediff());
				int ts = x + y;
				String timestamp = String.valueOf(ts);
				String userkey   = loginJson.getUserkey();
				String privatekey= loginJson.getPrivatekey();
				String ctrl      = null;
				try {
					// Concatenates userkey, timestamp and privatekey before hashing, for example
					// "abc"+"995"+"k" gives "abc995k". If sha1 throws, ctrl stays null and is
					// passed on as is.
					ctrl = Sha1.sha1(userkey+timestamp+privatekey);
				} catch (Exception e) {}
				// Both tasks get the same timestamp and ctrl. GetUserParams receives three values
				// with privatekey omitted.
				new GetBalance(activity,loginJson, stateRemmemberMe, username, password).execute(new String[]{ timestamp, userkey, privatekey, ctrl });
				new GetUserParams(activity,"").execute(new String[]{ timestamp, userkey, ctrl });
				// A LogIn activity is finished right after the tasks start, and the tasks keep
				// their own reference to it.
				if (activity instanceof LogIn) activity.finish();
			}
		}
	    else{
	    	MojTiket.msg(activity.getResources().getString(R.string.internet_connection_err));
	    }
	}
}

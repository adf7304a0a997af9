package com.application;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import com.application.json.phpstruct.JsonVersion;
import com.application.json.phpstruct.MeceviJson;
import com.application.json.phpstruct.SportJson;
import com.application.json.phpstruct.ZemljaJson;
import com.application.mainmenu.AppData;
import com.application.network.Network;
import com.application.settings.SavedSettings;
import com.application.settings.SheredSettings;
import com.valvovel.android.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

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
public class SplashScreen extends Activity {

	public static ArrayList<HashMap<ArrayList<ZemljaJson>, HashMap<ZemljaJson, List<MeceviJson>>>> myMap;
	public static ArrayList<SportJson> arrayListSport;

	// shered
	private SheredSettings settings;
	// saved app
	private SavedSettings save;

	// prva metoda kod pokretanja
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// sklonim naslov za aplikacijom
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        // cekiram da li postoji konekcija sa serverom sajta
        Network.isOnline(Ogranicenje.WEB_SITE);

		// uzimam podatke iz iz shared settings-a
		// u save sacuvam izabrane parametre, postavke
		getData();

		// pokrecem izabrani theme
		setTheme(Integer.parseInt(save.getTheme()));

		// super.onCreate runs only after requestWindowFeature and setTheme, because the title
		// feature and the theme must both be set before the activity's window is created.
		super.onCreate(savedInstanceState);

		// postavim jezik
		setLanguage();

		// An EXIT extra set to true means the intent was sent only to close this activity, so no
		// sync is started.
		if (getIntent().getBooleanExtra("EXIT", false)) {
			// exit app
			finish();
		} else {
			// doctaj podatke za sportove
            new AsyncTaskParseJsonSport().execute();
		}

    }

	// kad zavrsi sinhronizaciju sa serverom
    private void action() {
        // ako da otvori splash screen
        if (save.getSplashScreen()) {
            // set splash screen layout
            setContentView(R.layout.splash_screen);
            // otvaram aplikaciju sa splash screen-om
            sleepAndOpenLayout();
        } else {
             // sthreadMsg "open" posalje handlera da treba da otvori
            threadMsg("open");
        }
    }

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@SuppressLint("NewApi")
	private void getData() {

		save = new SavedSettings();

		// postavim shared izabrana podesavanja
		settings = new SheredSettings(this);

		// dohvatim sta je izabrao i ostalo
		Boolean splashScreen = settings.readDataBoolean("pocetna");
		String interval = settings.read("interval");
		String tema = settings.read("tema");
		String jezik = settings.read("jezik");

		//dohvatim izabrao da li je ispunio 18 godina
		String age18 = settings.readDataString("age18");

		// ako nema string u shared-u
		if (interval.isEmpty()) {
			// Defaults are written back on first run so later reads find the stored values. The
			// interval is the splash delay in milliseconds, parsed in sleepAndOpenLayout, so
			// "2000" means 2 seconds.
			settings.write("interval", "2000");
			interval = "2000";
		}

		// ako nema string u shared-u
		if (tema.isEmpty()) {
			// The stored theme is a resource id kept as decimal text; onCreate passes it through
			// Integer.parseInt, so a value that is not an integer would throw there.
			settings.write("tema", "2131165196");
			tema = "2131165196";
		}

		// ako nema string u shared-u
		if (jezik.isEmpty()) {
			settings.write("jezik", "sr");
			jezik = "sr";
		}

		// postavim da li prikazuje splash screen
		save.setSplashScreen(splashScreen);
		// postavim vreme trajanja
		save.setSplashScreenTime(interval);
		// postavim izabrani theme
		save.setTheme(tema);
		// postavim izabrani jezik
		save.setLanguage(jezik);
		//sa have le 18 god
		save.setAge18(age18);
	}

	// postavim jezik
	private void setLanguage() {
		Locale locale = new Locale(save.getLanguage());
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}

	// otvoriti layout
	private void sleepAndOpenLayout() {
		// thread for sleep and open layout
		Thread sleep = new Thread(new Runnable() {
			public void run() {
				try {
					// Any exception, including a non-numeric interval, is swallowed here, and the
					// finally block still sends "open", so the main screen opens after a bad delay
					// value too.
					Thread.sleep(Integer.parseInt(save.getSplashScreenTime()));
				} catch (Exception e) {

				} finally {
					// threadMsg "open" posalje handlera da treba da otvori
					threadMsg("open");
				}
			}
		});
		// start thread
		sleep.start();
	}

	// threadMsg "open" posalje handlera da treba da otvori glavni layout
	// poruka za handler
	private void threadMsg(String msg) {
		// msg.equals(null) never returns true, and a null msg would throw before it is reached;
		// only the empty-string check filters anything.
		if (!msg.equals(null) && !msg.equals("")) {
			Message msgObj = handler.obtainMessage();
			Bundle b = new Bundle();
			b.putString("message", msg);
			msgObj.setData(b);
			handler.sendMessage(msgObj);
		}
	}

	// handler koji otvara layout main menu
	private final Handler handler = new Handler() {
		// handle drugio thread get message from threadMsg
		public void handleMessage(Message msg) {
			// kad dohvati poruku
			String aResponse = msg.getData().getString("message");
			// The network check is repeated here, on the thread that owns the handler, so the app
			// closes with a toast if the server has become unreachable during the splash delay.
			// Nothing opens once the user has left with back during the delay.
			if (aResponse != null && !isFinishing()) {
                //boolean online pod uslovom da postoji konekcija sa bazom
                //aka servisom
                Boolean state = Network
                        .isOnline(Ogranicenje.WEB_SITE);

				if (state) {
					openLayout();
				} else {
                    // msg
                    msg(getResources().getString(R.string.internet_connection_err));
                    // killka app
                    finish();
				}
			}
		}
	};

	// otvaramo layout
	private void openLayout() {

		// 8. Gasimo za sobom aktivnost (sprecava prelazak vise nivoa nazad)
		String age18 = save.getAge18();

		// Only the exact value "da" skips the age question; "ne", the empty string and anything
		// else all show the dialog again.
		if(age18.equals("da")){
			finish();
			// 9. Prelazimo aktivnosti sa one u kojoj se nalazimo na aktivnost
			// MainMenu
			Intent open = new Intent("com.application.mainmenu.MainMenu");
			// 10. Stimuliramo promenu ekrana
			startActivity(open);
		}else if(age18.equals("ne")){
			msgYesNo(getResources().getString(R.string.ageMsg));
		}else{
			msgYesNo(getResources().getString(R.string.ageMsg));
		}
	}


	private void msgYesNo(String msg) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(null);
		alert.setMessage(msg);

		String da = getString(R.string.backMsgDa);
		String ne = getString(R.string.backMsgNe);

		alert.setPositiveButton(da, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Once the user confirms, "da" is stored, so later launches go straight to the
				// main menu without asking again.
				settings.writeDataString("age18","da");
				// 8. Gasimo za sobom aktivnost (sprecava prelazak vise nivoa nazad)
				finish();
				// 9. Prelazimo aktivnosti sa one u kojoj se nalazimo na aktivnost
				// MainMenu
				Intent open = new Intent("com.application.mainmenu.MainMenu");
				// 10. Stimuliramo promenu ekrana
				startActivity(open);
			}
		});
		alert.setNegativeButton(ne, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Storing "ne" does not stop the question: on the next launch openLayout shows the
				// dialog again.
				settings.writeDataString("age18","ne");
				msg(getResources().getString(R.string.ageErr));
				finish();
			}

		});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();


	}

	private void msg(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

    @SuppressLint("NewApi")
    public class AsyncTaskParseJsonSport extends AsyncTask<Void, Void, Boolean> {

        private final String URL_ACTION = "?a=getsports";

        private final String URL = Ogranicenje.URL + URL_ACTION;

        private JsonVersion jsonVersion;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A new list on each run keeps a second execution from appending to the sports of the
            // first.
            arrayListSport = new ArrayList<SportJson>();

            AppData.setSportState(false);
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            // the user has left with back while the sports loaded: open nothing
            if (isFinishing()) return;

            // ako je dobio odgovor
            if (success) {
                String err = "";
                // jsonVersion stays null when the feed had no update entry; the exception is
                // swallowed and err stays "", so control goes to the normal sports branch.
                try {
                    err = jsonVersion.getErrorcode();
                }catch (Exception e){}


                // An errorcode of "200" in the sports feed means an update is required, which is
                // not the same as the HTTP status. In that case the sports list is not published
                // and the Update screen receives the server's error text.
                if(err.equals("200")) {

                    // 8. Gasimo za sobom aktivnost (sprecava prelazak vise nivoa nazad)
                    finish();
                    // 9. Prelazimo aktivnosti sa one u kojoj se nalazimo na aktivnost
                    // Update
                    Intent open = new Intent("com.application.update.Update");

                    open.putExtra("error", jsonVersion.getError());
                    startActivity(open);

                }else {

                    // The list is published before the state flag is set to true, so anything that
                    // checks the flag already finds the list filled in.
                    AppData.setArrayListSport(arrayListSport);

                    AppData.setSportState(true);

                    // startnemo do sledece activity
                    action();
                }
            } else {
                // no sports (server unreachable or not 200): the message and the app closes
                msg(getResources().getString(R.string.internet_connection_err));
                finish();
            }
        }


        // errorcode 200 u odgovoru znaci da treba update, inace je to sport
        @Override
        protected Boolean doInBackground(Void... params) {
            JSONArray jarray = null;
            try {

                HttpGet httpget = new HttpGet(URL);

                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httpget);

                // Any other HTTP status falls through and returns false, and then onPostExecute
                // shows the connection error and closes the splash activity.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();
                    String data = EntityUtils.toString(entity);

                    jarray = new JSONArray(data);

                    // Each element is either one update marker with errorcode "200" or one sport.
                    // A later marker replaces an earlier one, while sports are collected in the
                    // order the server sends them.
                    for (int i=0; i<jarray.length(); i++){
                        JSONObject object  = jarray.getJSONObject(i);

                        String err = "";
                        try {
                            // An element without "errorcode" throws JSONException here. It is
                            // caught so that the element is treated as a sport.
                            err = object.getString("errorcode");
                        }catch (Exception e){}

                        if(err.equals("200")) {
                            jsonVersion = new JsonVersion();
                            jsonVersion.setErrorcode(object.getString("errorcode"));
                            jsonVersion.setError(object.getString("error"));
                        }else {
                            SportJson sportJson = new SportJson();
                            // A sport that lacks ids, sport or imgurl throws JSONException out of
                            // the loop, so the whole task returns false even though earlier sports
                            // have already been added.
                            sportJson.setIds(object.getString("ids"));
                            sportJson.setSport(object.getString("sport"));
                            sportJson.setImgurl(object.getString("imgurl"));
                            arrayListSport.add(sportJson);
                        }

                    }
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return false;
        }

    }

}

package com.application.mojtiket;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.application.Ogranicenje;
import com.application.kombinatorika.Algoritam;
import com.application.kombinatorika.Tiket;
import com.application.kombinatorika.struct.ParStruct;
import com.application.kombinatorika.struct.UtakmicaStruct;
import com.application.mainmenu.MainMenu;
import com.application.mojtiket.ostaliuslovi.Kobasica;
import com.application.mojtiket.ostaliuslovi.Regularnost;
import com.application.myprofile.GetUserParams;
import com.application.myprofile.UserData;
import com.application.myprofile.sha1.Sha1;
import com.application.myprofile.timestamp.TimeStamp;
import com.valvovel.android.R;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide static state for a combination ticket, shared by every screen that uses it; nothing
 * here synchronizes access, so it is meant for the UI thread.
 * mojTiket (what the screens and Kobasica read) and tiket (what kombinatorika reads) hold the same
 * matches in the same order, and the picks of a match at the same positions.
 */
public class MojTiket {
	
	/**
	 * addUtakmica, removeUtakmica and clear change mojTiket and tiket together, so index i names
	 * the same match in both and pick j names the same pick.
	 */
	private static ArrayList<MetchStruct> mojTiket = new ArrayList<MetchStruct>();
	private static ArrayList<UtakmicaStruct> tiket = new ArrayList<UtakmicaStruct>();
	private static ArrayList<ArrayList<ParStruct>> sekcija = new ArrayList<ArrayList<ParStruct>>();
	
	private static double uplata;
	/**
	 * A second stake value kept next to uplata; the setters never sync the two.
	 */
	private static double uplataOld;
	
	/** The last successful calculation of the slip. */
	private static Tiket ticket;
	
	/** GetUserParams reports every login with message "", the payment with this one. */
	private static final String UPLATA = "uplata";
	
	/** The payment codes MyTicket.messageHandler tells apart; it compares them with ==. */
	private static final String[] KODOVI = {"1", "2", "20", "21", "22"};
	
	public static double getUplataOld() {
		return uplataOld;
	}
	public static void setUplataOld(double uplataOld) {
		MojTiket.uplataOld = uplataOld;
	}
	public static ArrayList<UtakmicaStruct> getTiket() {
		return tiket;
	}
	public static ArrayList<ArrayList<ParStruct>> getSekcija() {
		return sekcija;
	}
	
	/**
	 * Replaces the list reference itself, so a caller keeps sharing the list it passed in.
	 */
	public static void setTiket(ArrayList<UtakmicaStruct> tiket) {
		MojTiket.tiket = tiket;
	}
	public static void setSekcija(ArrayList<ArrayList<ParStruct>> sekcija) {
		MojTiket.sekcija = sekcija;
	}
	public static void setUplata(double uplata) {
		MojTiket.uplata = uplata;
	} 
	
	public static double getUplata() {
		return uplata;
	}
	
	public static void addSekcija(ArrayList<ParStruct> listaSekcija){
		sekcija.add(listaSekcija);
	}
	
	/**
	 * The int overload of ArrayList.remove, so it removes by index and throws for an index out of
	 * range.
	 */
	public static void removeSekcija(int listaSekcija){
		sekcija.remove(listaSekcija);
	}
	
	/**
	 * Clears each inner list before dropping them, which also empties any list a caller still
	 * holds from getSekcija.
	 */
	public static void clearSekcija(){
		for(ArrayList<ParStruct> l:sekcija){
			l.clear();
		}
		sekcija.clear();
	}
	
	public static ArrayList<MetchStruct> getMojTiket() {
		return mojTiket;
	}
	
	public static Tiket getTicket() {
		return ticket;
	}
	
	/**
	 * Puts a pick on the slip: a new match goes to the end, a further pick of a match already on
	 * the slip joins it. The same pick twice, more matches than MAX_BROJ_UTAKMICA or more picks on a
	 * match than MAX_BROJ_VISEZNAK are refused; the lists repaint from the slip, so a refused cell
	 * turns back.
	 */
	public static void addUtakmica(Activity ctx, String idSporta, String idMeca, String brojMeca, String utakmica, String pocetak, String idIgre, String sifraIgre, String tipIgre, String kvotaIgre, String urlSport, String urlZemlja, String klasa, String regularnost) {
		int i = indexOf(idMeca);
		if (i < 0) {
			// Only a new match counts against MAX_BROJ_UTAKMICA. More picks of a match already on
			// the slip are checked against MAX_BROJ_VISEZNAK below.
			if (mojTiket.size() >= Algoritam.MAX_BROJ_UTAKMICA) {
				msg(ctx.getString(R.string.uslov_max_broj_utakmica));
				return;
			}
			UtakmicaStruct u = new UtakmicaStruct(brojMeca, idMeca, utakmica, new ArrayList<ParStruct>());
			u.setIdSporta(idSporta);
			u.setKlasa(klasa);
			u.setRegularnost(regularnost);
			mojTiket.add(new MetchStruct(idSporta, idMeca, brojMeca, utakmica, pocetak, urlSport, urlZemlja));
			tiket.add(u);
			i = mojTiket.size() - 1;
		} else if (indexOf(i, tipIgre, kvotaIgre) >= 0) {
			return;
		} else if (mojTiket.get(i).getTipovi_kvote().size() >= Algoritam.MAX_BROJ_VISEZNAK) {
			msg(ctx.getString(R.string.uslov_max_broj_viseznak));
			return;
		}
		UtakmicaListaStruct uls = new UtakmicaListaStruct();
		uls.setIdIgre(idIgre);
		uls.setSifraIgre(sifraIgre);
		uls.setTip(tipIgre);
		uls.setKvota(kvotaIgre);
		// Both lists get the pick at the same position, which keeps the two parallel.
		mojTiket.get(i).getTipovi_kvote().add(uls);
		tiket.get(i).getTipovi_kvote().add(new ParStruct<String>(tipIgre, kvotaIgre));
	}
	
	/**
	 * Takes the pick with this tip and odds text off the match; a match left without picks leaves
	 * the slip, and with it the systems, which counted the matches from the top.
	 */
	public static void removeUtakmica(String idMeca, String tip, String kvota) {
		int i = indexOf(idMeca);
		// An unknown match also gives -1, so both kinds of miss return quietly.
		int j = (i < 0) ? -1 : indexOf(i, tip, kvota);
		if (j < 0)
			return;
		mojTiket.get(i).getTipovi_kvote().remove(j);
		tiket.get(i).getTipovi_kvote().remove(j);
		if (mojTiket.get(i).getTipovi_kvote().isEmpty()) {
			// Removing index i moves every later match down one in both lists.
			mojTiket.remove(i);
			tiket.remove(i);
			clearSekcija();
		}
	}
	
	private static int indexOf(String idMeca) {
		for (int i = 0; i < mojTiket.size(); i++) {
			if (mojTiket.get(i).getIdMeca().equals(idMeca))
				return i;
		}
		return -1;
	}
	
	private static int indexOf(int mec, String tip, String kvota) {
		ArrayList<UtakmicaListaStruct> kvote = mojTiket.get(mec).getTipovi_kvote();
		for (int j = 0; j < kvote.size(); j++) {
			// Both must match as exact text, so odds "1.50" and "1.5" are different picks.
			if (kvote.get(j).getTip().equals(tip) && kvote.get(j).getKvota().equals(kvota))
				return j;
		}
		return -1;
	}
	
	/** Number of matches on the slip. */
	public static int size() {
		return mojTiket.size();
	}
	
	public static int getCounter() {
		return mojTiket.size();
	}
	
	/** Whether the footer badge shows. */
	public static boolean getVisibility() {
		return !mojTiket.isEmpty();
	}
	
	/**
	 * True while the slip holds matches: both callers hide the empty-slip notice (lblInfo) then.
	 */
	public static boolean hasMatches() {
		return !mojTiket.isEmpty();
	}
	
	/** Empties the slip: matches, picks, systems, stake and the last calculation. */
	public static void clear() {
		mojTiket.clear();
		tiket.clear();
		clearSekcija();
		// uplataOld is left as it is.
		uplata = 0;
		ticket = null;
	}
	
	/** A Toast on the main screen's activity, which lives as long as the application. */
	public static void msg(String poruka) {
		Toast.makeText(MainMenu.activity, poruka, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Calculates the slip with the stake typed on MyTicket and shows the totals there. With uplati
	 * the ticket is then paid: the restrictions of its matches are checked, the user's limits are
	 * loaded again (GetUserParams answers in messageHandlerUplatiTiket) and the ticket is sent.
	 * Every refusal closes MyTicket's progress dialog and says why.
	 */
	public static void calculate(boolean uplati) {
		Activity activity = MyTicket.activity;
		try {
			// An empty or non-numeric stake counts as 0, and the calculation still runs.
			uplata = Double.parseDouble(MyTicket.txtUplata.getText().toString());
		} catch (Exception e) {
			uplata = 0;
		}
		if (!preracunaj(activity) || !uplati)
			return;
		// Regularnost answers "true" to go on, "false" for the generic refusal text, or a message
		// that is shown as it is.
		String poruka = new Regularnost<UtakmicaStruct>(activity, tiket, uplata).regularnost();
		if (poruka.equals("true")) {
			try {
				// The progress dialog stays open here. messageHandlerUplatiTiket carries on once
				// the limits are loaded.
				new GetUserParams(activity, UPLATA).execute(potpis());
				return;
			} catch (Exception e) {
				poruka = activity.getString(R.string.moj_profil_err);
			}
		} else if (poruka.equals("false")) {
			poruka = activity.getString(R.string.uplata_tiketa_4);
		}
		MyTicket.dismiss();
		msg(poruka);
	}
	
	/**
	 * Builds the Tiket of the slip and shows its totals; on a refusal shows the reason and closes
	 * the progress dialog.
	 */
	private static boolean preracunaj(Activity activity) {
		try {
			izracunaj(activity, uplata);
		} catch (Throwable e) {
			MyTicket.dismiss();
			msg(e.getMessage());
			return false;
		}
		MyTicket.setInfo(String.valueOf(ticket.getUkupnaKvota()), String.valueOf(ticket.getTiketSize()), String.valueOf(ticket.getBrojKombinacija()),
				String.valueOf(ticket.getMinDobitak()), String.valueOf(ticket.getUkupanDobitak()), String.valueOf(ticket.getBonus()), String.valueOf(uplata));
		return true;
	}
	
	/**
	 * Calculates the slip with this stake and keeps the result as getTicket(). The refusals come as
	 * exceptions whose message is the text for the user. Algoritam appends the remaining matches as
	 * a section to the list it gets, so it gets a copy of the systems. It reads the user's params
	 * before anything else and fails without them (no login in this session): told as such.
	 */
	static void izracunaj(Activity activity, double uplata) throws Exception {
		try {
			ticket = new Tiket(activity, tiket, new ArrayList<ArrayList<ParStruct>>(sekcija), uplata);
		} catch (RuntimeException e) {
			throw new Exception(activity.getString(R.string.moj_profil_err));
		}
	}
	
	/**
	 * {ts, userkey, ctrl} of a signed call: ts is now plus the server's timediff, ctrl the SHA-1 of
	 * userkey, ts and privatekey. Throws when nobody is logged in or the login has no timediff.
	 */
	static String[] potpis() throws Exception {
		// Example: a device timestamp of "1000" and a timediff of "-30" give ts "970". If either
		// is not a whole number, NumberFormatException is thrown.
		int x = Integer.parseInt(TimeStamp.getTimeStamp());
		int y = Integer.parseInt(UserData.getLogedUserData().getTimediff());
		String timestamp = String.valueOf(x + y);
		String userkey = UserData.getLogedUserData().getUserkey();
		String privatekey = UserData.getLogedUserData().getPrivatekey();
		// ctrl hashes userkey, ts and privatekey joined in that order with no separator. Any other
		// order gives a different ctrl.
		return new String[] { timestamp, userkey, Sha1.sha1(userkey + timestamp + privatekey) };
	}
	
	/**
	 * The user's limits are loaded again for the payment: the ticket is calculated with them and
	 * sent. Messages from the loads after a login are left alone.
	 */
	public static Handler messageHandlerUplatiTiket = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// The constant comes first, so a message with no text does not throw. The loads after
			// a login send "" and stop here.
			if (UPLATA.equals(msg.getData().getString("message")) && preracunaj(MyTicket.activity)) {
				// The sections come from the calculated Tiket, not from the slip's own sekcija.
				Kobasica kobasica = new Kobasica(ticket, mojTiket, ticket.getSekcija());
				String podaci = kobasica.kreirajKobasicu();
				new UplatiTiket(kobasica.getBrojTiketa()).execute(podaci);
			}
		}
	};
	
	/**
	 * Sends the ticket and hands MyTicket.messageHandler the answer as one of KODOVI (any other
	 * answer or a failed request as null, the generic refusal) with the ticket number, the server's
	 * if it gives one.
	 */
	private static class UplatiTiket extends AsyncTask<String, Void, String> {
		
		private String number;
		
		UplatiTiket(String number) {
			this.number = number;
		}
		
		@Override
		protected String doInBackground(String... args) {
			String message = null;
			try {
				String[] p = potpis();
				// Only ts and ctrl are appended; the rest of the query is the text Kobasica built.
				String URL = Ogranicenje.URL + "?a=submitticket&" + args[0] + "&ts=" + p[0] + "&ctrl=" + p[2];
				HttpResponse response = new DefaultHttpClient().execute(new HttpGet(URL));
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					JSONObject obj = new JSONArray(EntityUtils.toString(response.getEntity())).getJSONObject(0);
					// optString keeps the slip's own number when the answer has no broj_tiketa.
					number = obj.optString("broj_tiketa", number);
					for (String kod : KODOVI) {
						// message is set to the constant from KODOVI rather than the server's
						// string, so the == check in MyTicket.messageHandler matches it.
						if (kod.equals(obj.getString("errorcode")))
							message = kod;
					}
				}
			} catch (Exception e) {}
			return message;
		}
		
		@Override
		protected void onPostExecute(String message) {
			Message msgObj = MyTicket.messageHandler.obtainMessage();
			Bundle b = new Bundle();
			b.putString("message", message);
			b.putString("number", number);
			msgObj.setData(b);
			MyTicket.messageHandler.sendMessage(msgObj);
		}
	}
}

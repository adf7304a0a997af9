/*
 * Shows the betting ticket held by MojTiket as an expandable list (one group per match, one child
 * per chosen odds entry) and lets the user add system sections, recalculate, clear the ticket or
 * its sections, and pay. Most fields are static so the static Handlers and setInfo can reach the
 * views of the instance that last ran init; init and initFooter must therefore run before any
 * handler message arrives. Paying opens the shared progressDialog and calls
 * MojTiket.calculate(true). Payment codes arrive on messageHandler, and approval states on
 * messageHandlerOdobrenje, which may re-poll, or apply server-changed odds and stake before
 * CalculateIzmene runs. messageHandlerCalculate turns the changes into a highlighted summary
 * dialog, and messageHandlerOdobrenjeIzmene shows the final answer to accepting or declining it.
 */
package com.application.mojtiket;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.colorbgtext.RoundedBackgroundSpan;
import com.application.help.Help;
import com.application.json.adapter.ExpandableListAdapterMojTiket;
import com.application.json.adapter.MyAdapterMultiCheckDialog;
import com.application.kombinatorika.Tiket;
import com.application.kombinatorika.struct.ParStruct;
import com.application.kombinatorika.struct.UtakmicaStruct;
import com.application.mainmenu.MainMenu;
import com.application.mainmenu.MenuFragment;
import com.application.myprofile.LoginJson;
import com.application.myprofile.UserData;
import com.application.settings.SavedSettings;
import com.application.settings.SheredSettings;
import com.valvovel.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the ticket screen. Its views are stored in static fields so static code (the
 * handlers, clearTiket, setInfo) can update whichever instance was created last.
 */
@SuppressLint("NewApi")
public class MyTicket extends Activity {

	/** Global variables */
	private static ExpandableListAdapterMojTiket listAdapter;
	/**
	 * The list view shared by init, clear and clearTiket; its height is refit after every data
	 * change.
	 */
	private static ExpandableListView expList;

	/**
	 * Group rows, one per match, rebuilt from MojTiket.getMojTiket() each time init runs.
	 */
	private static List<GroupStruct> listDataHeader;
	/**
	 * Maps each group row to its child rows, one per odds entry of that match.
	 */
	private static HashMap<GroupStruct, List<ChildStruct>> listDataChild;

	private ArrayList<ArrayList<ParStruct>> sekcija;
	private ArrayList<UtakmicaStruct> tiket;
	private Tiket ticket;

	/**
	 * Stake in effect before an "izmene" reply replaced it. messageHandlerCalculate compares it
	 * with the new stake to decide whether to highlight the stake line, and shows it in that
	 * line's toast.
	 */
	private static double uplataOld = 0;

	/** User interface objects */
	public static RelativeLayout txtFooterKrug;
	/**
	 * With txtFooterKrug, forms the footer badge for this screen; static so clearTiket can hide it
	 * and reset its count to MojTiket.getCounter().
	 */
	public static TextView txtFooterBroj;
	private LinearLayout layFooterPocetna;
	private LinearLayout layFooterKladjenje;
	private LinearLayout layFooterLive;
	private LinearLayout layFooterMojTiket;
	public static TextView lblBrojMeceva;
	public static TextView lblBrojKombinacija;
	/**
	 * Message shown when the ticket has no matches; init hides it when MojTiket.hasMatches() is
	 * true.
	 */
	public static TextView lblInfo = null;
	public static TextView lblMinimalniDobitak;
	public static TextView lblMaksimalniDobitak;
	public static TextView lblBonus;
	public static TextView lblUkupnaKvota;
	/**
	 * Shown while no user is logged in, when init also disables the pay and recalculate buttons.
	 */
	public static TextView lbl_tiket_nije_ulogovan;
	private Button btnUplati;
	private Button btnPreracunaj;
	private Button btnPonistiSitem;
	private Button btnPonistiTiket;
	/**
	 * Stake input; setInfo writes its seventh argument here and clearTiket resets it to "0.00".
	 */
	public static EditText txtUplata;
	private double uplata;

	/** Alert dialog */
	public static AlertDialog.Builder alert;

	/** Handle message */
	public static Handler messageHandler = new Handler() {
		// Receives the payment result: "message" carries a result code and "number" the ticket
		// number, which only code "2" uses.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String message = msg.getData().getString("message");
			String number = msg.getData().getString("number");

			// The handler shows the result text for a payment code, leaves it about one second (a
			// delayed post, so the text is drawn) to be read, then closes the progress dialog and
			// shows the same text as a message.
			// Code "1" also empties the ticket, and code "2" starts polling for approval with the
			// ticket number.
			if (message == "1") { // Ticket is paid
				// The ticket store and its views are emptied at once, before the delayed success
				// text is shown.
				clearTiket();
				progressDialog.setMessage(MainMenu.activity.getString(R.string.uplata_tiketa_1));
				postDelayed(new Runnable() {
					public void run() {
						dismiss();
						MojTiket.msg(MainMenu.activity.getString(R.string.uplata_tiketa_1));
					}
				}, 1000);
			} else if (message == "2") { // Ticket is not paid. Accept wait
				progressDialog.setMessage(MainMenu.activity.getString(R.string.uplata_tiketa_2));
				// Here the progress dialog stays open with the waiting text. It is closed later by
				// messageHandlerOdobrenje when polling ends.
				new GetJsonOdobrenje(MainMenu.activity).execute(number);
			} else if (message == "20") {
				progressDialog.setMessage(MainMenu.activity.getString(R.string.uplata_tiketa_20));
				postDelayed(new Runnable() {
					public void run() {
						dismiss();
						MojTiket.msg(MainMenu.activity.getString(R.string.uplata_tiketa_20));
					}
				}, 1000);
			} else if (message == "21") {
				progressDialog.setMessage(MainMenu.activity.getString(R.string.uplata_tiketa_21));
				postDelayed(new Runnable() {
					public void run() {
						dismiss();
						MojTiket.msg(MainMenu.activity.getString(R.string.uplata_tiketa_21));
					}
				}, 1000);
			} else if (message == "22") {
				progressDialog.setMessage(MainMenu.activity.getString(R.string.uplata_tiketa_22));
				postDelayed(new Runnable() {
					public void run() {
						dismiss();
						MojTiket.msg(MainMenu.activity.getString(R.string.uplata_tiketa_22));
					}
				}, 1000);
			} else {
				// Any other code, including a missing one, ends here with the generic result text.
				progressDialog.setMessage(MainMenu.activity.getString(R.string.uplata_tiketa_4));
				postDelayed(new Runnable() {
					public void run() {
						dismiss();
						MojTiket.msg(MainMenu.activity.getString(R.string.uplata_tiketa_4));
					}
				}, 1000);
			}
		}
	};

	/**
	 * Handles approval states of a pending ticket: "odobren" approved, "odbijen" rejected,
	 * "ponovo" still waiting, and "izmene" when the server proposes a new stake or new odds.
	 */
	public static Handler messageHandlerOdobrenje = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String message = msg.getData().getString("message");
			String number = msg.getData().getString("number");
			// For most states poruka is text shown in the progress dialog. For "izmene" it is a
			// JSON array whose first object describes the changes.
			String poruka = msg.getData().getString("poruka");

			if (message.equals("odobren")) { // Ticket is paid
				// An approved ticket is cleared first. The server's text is shown for one second,
				// then the dialog closes with the local success text.
				clearTiket();
				progressDialog.setMessage(poruka);
				postDelayed(new Runnable() {
					public void run() {
						MyTicket.dismiss();
						MojTiket.msg(MainMenu.activity.getString(R.string.uplata_tiketa_1));
					}
				}, 1000);
			} else if (message.equals("odbijen")) { // Ticket is not paid
				// A rejected ticket is also cleared. The server's reason stays visible for one
				// second before the local rejection message.
				clearTiket();
				progressDialog.setMessage(poruka);
				postDelayed(new Runnable() {
					public void run() {
						MyTicket.dismiss();
						MojTiket.msg(MainMenu.activity.getString(R.string.uplata_tiketa_33));
					}
				}, 1000);
			} else if (message.equals("ponovo")) { // Ticket is not paid. Accept wait
				// Counts the poll attempts before the next request. The ticket number is sent again
				// six seconds later, posted on this handler so its thread is not blocked meanwhile.
				GetJsonOdobrenje.counter++;
				postDelayed(new Runnable() {
					public void run() {
						new GetJsonOdobrenje(MainMenu.activity).execute(number);
					}
				}, 6000);
			} else if (message.equals("izmene")) {
				// The progress dialog closes before the server's changes are parsed and applied to
				// the ticket, so the change summary can be shown instead.
				dismiss();
				OdobrenjeJson odobrenjeJson = new OdobrenjeJson();
				// Stays 0 if "ulog" is missing or not a number, because the inner catch skips the
				// rest; the ticket stake below is then set to 0.
				double uplata = 0;
				try {
					// errorcode, error and response are required here. A missing one throws
					// JSONException, which leaves odobrenjeJson with whatever fields were already
					// set.
					JSONObject obj = new JSONArray(poruka).getJSONObject(0);
					odobrenjeJson.setErrorcode(obj.getString("errorcode"));
					odobrenjeJson.setError(obj.getString("error"));
					odobrenjeJson.setResponse(obj.getString("response"));
					// ulog and nove_kvote are optional. Any failure inside this block keeps the
					// fields already set and drops the rest silently.
					try{
						odobrenjeJson.setUlog(obj.getString("ulog"));
						double ulog = Double.valueOf(odobrenjeJson.getUlog());
						uplata = Tiket.doubleFormat(ulog);
						
						ArrayList<OdobrenjeNoveKvoteJson> noveKvoteList = new ArrayList<OdobrenjeNoveKvoteJson>();
						
						// Each entry names a match by broj_meca and gives up to three new odds,
						// applied by position to that match's first three odds entries.
						JSONArray noveKvote = obj.getJSONArray("nove_kvote");							
						for (int k = 0; k < noveKvote.length(); k++) {
							JSONObject kvota = noveKvote.getJSONObject(k);								
							OdobrenjeNoveKvoteJson novaKvota = new OdobrenjeNoveKvoteJson();										
							novaKvota.setBroj_meca(kvota.getString("broj_meca"));
							novaKvota.setKvota1(kvota.getString("kvota1"));
							novaKvota.setKvota2(kvota.getString("kvota2"));
							novaKvota.setKvota3(kvota.getString("kvota3"));								
							novaKvota.setIde_u_bonus(kvota.getString("ide_u_bonus"));
							
							noveKvoteList.add(novaKvota);
						}
						odobrenjeJson.setNove_kvote(noveKvoteList);					
					} catch (Exception e){
						// Nothing
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
																						
				// The old stake is saved before being overwritten so the summary can compare the
				// two. Both MojTiket's own stake and its Tiket receive the new value.
				uplataOld = MojTiket.getUplata();
				MojTiket.setUplata(uplata);
				MojTiket.getTicket().setUplata(uplata);
									
				// Each changed match is updated in two parallel lists: the display list
				// (MetchStruct), which keeps the previous odds, and the calculation list
				// (UtakmicaStruct).
				for (OdobrenjeNoveKvoteJson noveKvote : odobrenjeJson.getNove_kvote()){
					String brojMeca = noveKvote.getBroj_meca();
					String kvota1 = noveKvote.getKvota1();
					String kvota2 = noveKvote.getKvota2();
					String kvota3 = noveKvote.getKvota3();
					
					for(MetchStruct mec : MojTiket.getMojTiket()){
						
						if(mec.getBrojMeca().equals(brojMeca)) {
							int i = 0; 
							// Only the first three entries can change, by position. An empty
							// string or the literal "null" means no change. Example: kvota1
							// "1.85", kvota2 "", kvota3 "null" updates only the first entry,
							// saving its old value in kvotaOld first.
							for(UtakmicaListaStruct kvote : mec.getTipovi_kvote()) {
								if(i == 0 ) {
									if (!kvota1.equals("") && !kvota1.equals("null") && !kvota1.equals(null) && !kvota1.isEmpty()) {
										kvote.setKvotaOld(kvote.getKvota()); 
										kvote.setKvota(kvota1);
									}
								} else if (i == 1){
									if (!kvota2.equals("") && !kvota2.equals("null") && !kvota2.equals(null) && !kvota2.isEmpty()) {
										kvote.setKvotaOld(kvote.getKvota());
										kvote.setKvota(kvota2);
									}
								} else if (i == 2){
									if (!kvota3.equals("") && !kvota3.equals("null") && !kvota3.equals(null) && !kvota3.isEmpty()) {
										kvote.setKvotaOld(kvote.getKvota());
										kvote.setKvota(kvota3); 
									}
								}
								i++;
							}						
						}
					}
					
					// The same positional update on the calculation list. Old values are not kept
					// here, since only the display list is used to show them.
					for(UtakmicaStruct mec : MojTiket.getTiket()){
						if(mec.getBrojMeca().equals(brojMeca)) {
							int i = 0; 
							for(ParStruct kvote : mec.getTipovi_kvote()) {
								if(i == 0 ) {
									if (!kvota1.equals("") && !kvota1.equals("null") && !kvota1.equals(null) && !kvota1.isEmpty()) 
										kvote.setValue(kvota1);
								} else if (i == 1){
									if (!kvota2.equals("") && !kvota2.equals("null") && !kvota2.equals(null) && !kvota2.isEmpty())
										kvote.setValue(kvota2); 
								} else if (i == 2){
									if (!kvota3.equals("") && !kvota3.equals("null") && !kvota3.equals(null) && !kvota3.isEmpty())
										kvote.setValue(kvota3);
								}
								i++;
							}						
						}
					}					
				}
				// Passes the parsed reply, the new stake and the ticket number on to
				// CalculateIzmene, using the static activity.
				new CalculateIzmene(activity, odobrenjeJson, uplata, number).execute(); 
			} else if (message.equals("odbijen")) {
				clearTiket();
				progressDialog.setMessage(poruka);
				postDelayed(new Runnable() {
					public void run() {
						MyTicket.dismiss();
					}
				}, 1000);
			}
		}
	};
	
	/**
	 * Builds the change summary: the stake line, each changed match with its new odds, then the
	 * ticket totals. Changed parts get a rounded background and a click that toasts the previous
	 * value. The result goes to showDialogTag.
	 */
	public static Handler messageHandlerCalculate = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Separator before the second and third odds on a line. Its length must be counted in
			// the span offsets below.
			String razmak = "     ";
			double uplata =  msg.getData().getDouble("uplata"); 
			String number = msg.getData().getString("number");
			OdobrenjeJson odobrenjeJson = (OdobrenjeJson) msg.getData().getSerializable("json");
			
			String t = activity.getString(R.string.moj_tiket_ulog) + " " + Tiket.doubleFormat(uplata) + "\n";
			SpannableStringBuilder sb = new SpannableStringBuilder(t);
			// The stake span covers the whole first line, trailing newline included.
			int title_length = t.length();
			// Example: old stake 100, new stake 80, so the stake line is highlighted and tapping
			// it toasts 100. With an equal stake the line stays plain.
			if (uplataOld != uplata) {	
				sb.setSpan(new RoundedBackgroundSpan(), 0, title_length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.setSpan(new ClickableSpan() { 
					@Override public void onClick(View widget) {
						Toast.makeText(widget.getContext(), activity.getString(R.string.uplata_tiketa_25)+ Tiket.doubleFormat(uplataOld), 
								Toast.LENGTH_SHORT).show(); } },
						0, title_length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			// Running lengths of everything appended after the stake line. A span's start is
			// title_length plus these three sums, so every append must be counted in one of them
			// or later highlights shift.
			int broj_meceva_length = 0;
			int utakmica_duzina = 0;
			int kvote_duzina = 0;
			for (OdobrenjeNoveKvoteJson noveKvote : odobrenjeJson.getNove_kvote()){
				final String brojMeca = noveKvote.getBroj_meca();
				String kvota1 = noveKvote.getKvota1();
				String kvota2 = noveKvote.getKvota2();
				String kvota3 = noveKvote.getKvota3();
				
				// The match header begins with two newlines that also separate it from the
				// previous match's odds line, and they are counted in bm's length.
				String bm = "\n\n"+activity.getString(R.string.uplata_tiketa_26)+brojMeca+"\n";
				sb.append(bm);
				broj_meceva_length += bm.length();
				
				for(MetchStruct mec : MojTiket.getMojTiket()) {
					if(mec.getBrojMeca().equals(brojMeca)) {
						String utakmica = mec.getUtakmica() + "\n";
						sb.append(utakmica);
						utakmica_duzina += utakmica.length();
						
						int i = 0; 
						for(final UtakmicaListaStruct kvote : mec.getTipovi_kvote()) {
							if(i == 0 ) {
								if (!kvota1.equals("") && !kvota1.equals("null") && !kvota1.equals(null) && !kvota1.isEmpty()) {
									String k1 = activity.getString(R.string.uplata_tiketa_27)+kvota1;
									sb.append(k1);
									final int start = title_length + broj_meceva_length + utakmica_duzina + kvote_duzina;
									kvote_duzina += k1.length();
									final int end = start + k1.length();
									// Only odds that differ from the value saved in kvotaOld by
									// messageHandlerOdobrenje are highlighted.
									if(!kvota1.equals(kvote.getKvotaOld())) {
										sb.setSpan(new RoundedBackgroundSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
										sb.setSpan(new ClickableSpan() { 
											@Override public void onClick(View widget) {
												Toast.makeText(widget.getContext(), activity.getString(R.string.uplata_tiketa_30)+kvote.getKvotaOld(), 
														Toast.LENGTH_SHORT).show(); } },
														start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
										}
								}
							} else if (i == 1){
								if (!kvota2.equals("") && !kvota2.equals("null") && !kvota2.equals(null) && !kvota2.isEmpty()) {
									String k2 = activity.getString(R.string.uplata_tiketa_28)+kvota2;
									sb.append(razmak);
									sb.append(k2);
									// The span starts after the separator so the spaces are not
									// highlighted. Continuing the example, start is 47 + 8 + 5 =
									// 60, and kvote_duzina then grows by k2 plus the five spaces.
									final int start = title_length + broj_meceva_length + utakmica_duzina + kvote_duzina + razmak.length();
									kvote_duzina += k2.length() + razmak.length();
									final int end = start + k2.length();
									if(!kvota2.equals(kvote.getKvotaOld())) {
										sb.setSpan(new RoundedBackgroundSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
										sb.setSpan(new ClickableSpan() { 
											@Override public void onClick(View widget) {
												Toast.makeText(widget.getContext(), activity.getString(R.string.uplata_tiketa_31)+kvote.getKvotaOld(), 
														Toast.LENGTH_SHORT).show(); } },
														start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
										}
								}
							} else if (i == 2){
								if (!kvota3.equals("") && !kvota3.equals("null") && !kvota3.equals(null) && !kvota3.isEmpty()) {
									String k3 = activity.getString(R.string.uplata_tiketa_29)+kvota3;
									sb.append(razmak);
									sb.append(k3);
									final int start = title_length + broj_meceva_length + utakmica_duzina + kvote_duzina + razmak.length();
									kvote_duzina += k3.length() + razmak.length();
									final int end = start + k3.length();
									if(!kvota3.equals(kvote.getKvotaOld())) {
										sb.setSpan(new RoundedBackgroundSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
										sb.setSpan(new ClickableSpan() { 
											@Override public void onClick(View widget) {
												Toast.makeText(widget.getContext(), activity.getString(R.string.uplata_tiketa_32)+kvote.getKvotaOld(), 
														Toast.LENGTH_SHORT).show(); } },
														start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
										}
								}
							}
							i++;
						}
						
					}
				}
			}
			
			// Totals are read from MojTiket.getTicket() at the moment this message is handled. The
			// spans are already placed, so text added here needs no offset.
			sb.append("\n");
			sb.append("\n");
			sb.append(activity.getString(R.string.moj_tiket_ukupna_kvota) + " " + String.valueOf(MojTiket.getTicket().getUkupnaKvota()) + "\n");
			sb.append(activity.getString(R.string.moj_tiket_broj_meceva) + " " + String.valueOf(MojTiket.getTicket().getTiketSize()) + "\n");
			sb.append(activity.getString(R.string.moj_tiket_broj_kombinacija) + " " + String.valueOf(MojTiket.getTicket().getBrojKombinacija()) + "\n");
			sb.append(activity.getString(R.string.moj_tiket_minimalna_kvota) + " " + String.valueOf(MojTiket.getTicket().getMinKvota()) + "\n");
			sb.append(activity.getString(R.string.moj_tiket_maksimalna_kvota) + " " + String.valueOf(MojTiket.getTicket().getMaxKvota()) + "\n");  
			sb.append(activity.getString(R.string.moj_tiket_minimalni_dobitak) + " " + String.valueOf(MojTiket.getTicket().getMinDobitak()) + "\n");
			sb.append(activity.getString(R.string.moj_tiket_maksimalni_dobitak) + " " + String.valueOf(MojTiket.getTicket().getUkupanDobitak()) + "\n");
			sb.append(activity.getString(R.string.moj_tiket_bonus) + " " + String.valueOf(MojTiket.getTicket().getBonus()));
			sb.append("\n");
			sb.append("\n");
					
			showDialogTag(activity, sb, number);
		}
	};
	
	/**
	 * Final reply to the user's accept or decline choice. It closes any progress dialog and clears
	 * the ticket only when "odobrenje" is "1", then shows poruka in every case.
	 */
	public static Handler messageHandlerOdobrenjeIzmene = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			try{
				dismiss();
			}catch(Exception e) {
			}
			
			String message = msg.getData().getString("message");
			final String poruka =  msg.getData().getString("poruka");
			String odobrenje =  msg.getData().getString("odobrenje");
			if(odobrenje.equals("1")) {
				clearTiket();
			}
						
			MojTiket.msg(poruka);
			
		}
	};
	
	/**
	 * Shared progress dialog, created when paying and updated or closed by the handlers through
	 * dismiss().
	 */
	public static ProgressDialog progressDialog;
	/**
	 * The MyTicket set by init. The static handlers use it for strings and as the dialog context.
	 */
	public static Activity activity;
	
	/** Shered settings */
	private SheredSettings settings;
	private SavedSettings save ;
	/** Help */
	public static boolean helpState = false;

	
	/**
	 * getData must run first because setTheme reads the value it stores in save. The theme is set
	 * before super.onCreate and before init's setContentView, so the views are inflated with it.
	 * initFooter needs the layout that init sets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set theme
		getData();
		setTheme(Integer.parseInt(save.getTheme()));
		super.onCreate(savedInstanceState);
		init();
		initFooter();
	}

	/**
	 * Loads the settings and writes defaults for a missing interval, theme or language before
	 * copying them into save. The stored theme must be numeric, because onCreate passes it to
	 * Integer.parseInt.
	 */
	private void getData() {
		save = new SavedSettings();
		settings = new SheredSettings(this);
		
		Boolean splashScreen = settings.readDataBoolean("pocetna");
		String interval  = settings.read("interval");
		String tema  = settings.read("tema");
		String jezik  = settings.read("jezik");
		String age18  = settings.readDataString("age18");

		if (interval.isEmpty()) {
			settings.write("interval", "2000");
			interval  = "2000";
		}
		if (tema.isEmpty()) {
			settings.write("tema", "2131165196");
			tema  = "2131165196";
		}
		
		if (jezik.isEmpty()) {
			settings.write("jezik", "sr");
			jezik  = "sr";
		}
		
		save.setSplashScreen(splashScreen);
		save.setSplashScreenTime(interval);
		save.setTheme(tema);
		save.setLanguage(jezik);
		save.setAge18(age18);
	}
	
	/**
	 * Builds system labels "i/n" for i from 1 to n. Example: 3 gives "1/3", "2/3", "3/3"; 0 or
	 * less gives an empty list.
	 */
	public ArrayList<String> getSistems(int brojUtakmica) {
		ArrayList<String> sistemi = new ArrayList<String>();
		for (int i=1; i<=brojUtakmica; i++) {
			sistemi.add(i+"/"+ brojUtakmica);
		}
		return sistemi;
	}

	/**
	 * Sets the layout, records this instance in the static fields, applies the login state and
	 * builds the list from MojTiket. It also wires the child-click, clear, clear-sections,
	 * recalculate and pay actions.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void init() {
		setContentView(R.layout.moj_tiket_glavna);
		
		// Must be set before any handler message arrives, since the handlers read it.
		activity = this;
		
		/** Get menu title */
		String[] array = getResources().getStringArray(R.array.menu_item);

		/** Get action bar instance */
		actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle(array[5]);

		expList = (ExpandableListView) findViewById(R.id.expList);
		lblInfo = (TextView) findViewById(R.id.txt_my_ticket_info);
		lblUkupnaKvota = (TextView) findViewById(R.id.txt_myTicket_1);
		lblBrojMeceva = (TextView) findViewById(R.id.txt_myTicket_2);
		lblBrojKombinacija = (TextView) findViewById(R.id.txt_myTicket_3);
		lblMinimalniDobitak = (TextView) findViewById(R.id.txt_myTicket_4);
		lblMaksimalniDobitak = (TextView) findViewById(R.id.txt_myTicket_5);
		lblBonus = (TextView) findViewById(R.id.txt_myTicket_6);
		lbl_tiket_nije_ulogovan = (TextView) findViewById(R.id.lbl_tiket_nije_ulogovan);

		txtUplata = (EditText) findViewById(R.id.editText_myTicket);
		btnUplati = (Button) findViewById(R.id.btn_myTicket_uplati);
		btnPonistiSitem = (Button) findViewById(R.id.btn_myTicket_ponisti_sistem);
		btnPonistiTiket = (Button) findViewById(R.id.btn_myTicket_ponisti_tiket);
		btnPreracunaj = (Button) findViewById(R.id.btn_myTicket_preracunaj);

		// Stored credentials, when present, replace UserData's user. Otherwise UserData keeps
		// whatever it already held.
		if( checkIsUserLogedIn() != null){
			UserData.setLogedUserData(checkIsUserLogedIn());
		}
		if(UserData.getLogedUserData() != null){
			lbl_tiket_nije_ulogovan.setVisibility(View.GONE);
			btnUplati.setEnabled(true);
			btnPreracunaj.setEnabled(true);
		}else {
			lbl_tiket_nije_ulogovan.setVisibility(View.VISIBLE);
			btnUplati.setEnabled(false);
			btnPreracunaj.setEnabled(false);
		}
		
		lblInfo.setText(this.getResources().getString(R.string.myTicketInfo));
		Boolean state = MojTiket.hasMatches();

		// Empties a zero stake on focus so the user types a fresh amount; only the three spellings
		// "0", "0.0" and "0.00" are recognised.
		txtUplata.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && (txtUplata.getText().toString().equals("0") || txtUplata.getText().toString().equals("0.0") || txtUplata.getText().toString().equals("0.00")))
					txtUplata.setText("");
			}
		});
		// Double.toString writes zero as "0.0", which the focus listener above recognises.
		txtUplata.setText(Double.valueOf(MojTiket.getUplata()).toString());

		/** Show main textview which tell what is happen */
		if (state)
			lblInfo.setVisibility(View.GONE);
		else
			lblInfo.setVisibility(View.VISIBLE);

		// Each match becomes a group row. Each of its odds entries becomes a child row that also
		// carries the match's sport and country image URLs.
		listDataHeader = new ArrayList<GroupStruct>();
		listDataChild = new HashMap<GroupStruct, List<ChildStruct>>();

		for (MetchStruct utakmica : MojTiket.getMojTiket()) {
			// Adding child data
			GroupStruct grupa = new GroupStruct();
			grupa.setIdMeca(utakmica.getIdMeca());
			grupa.setBrojMeca(utakmica.getBrojMeca());
			grupa.setUtakmica(utakmica.getUtakmica());
			grupa.setPocetakMeca(utakmica.getPocetak());
			listDataHeader.add(grupa);

			ArrayList<UtakmicaListaStruct> uls = utakmica.getTipovi_kvote();
			List<ChildStruct> cs = new ArrayList<ChildStruct>();

			for (UtakmicaListaStruct u : uls) {
				ChildStruct child = new ChildStruct();
				child.setSifraIgre(u.getSifraIgre());
				child.setTipIgre(u.getTip());
				child.setKvotaIgre(u.getKvota());
				child.setImgSport(utakmica.getUrlSport());
				child.setImgZastava(utakmica.getUrlZemlja());
				cs.add(child);
			}
			listDataChild.put(grupa, cs);
		}
		listAdapter = new ExpandableListAdapterMojTiket(this, listDataHeader, listDataChild, expList);

		// setting list adapter
		expList.setAdapter(listAdapter);
		// One second after the list is set, if the help action requested it, the help tour starts
		// once. helpState is reset first so it cannot repeat.
		expList.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (helpState) {
					helpState = false;
					Boolean state = Help.isShown();
					if (!state)
						Help.mojTiket(MyTicket.this);
				}
			}
		}, 1000);

		/** Sistem */
		expList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, final int childPosition, long id) {
				// Child clicks do nothing while help is showing.
				Boolean state = Help.isShown();
				if (!state)
					showDialogMulti(groupPosition);
				return false;
			}

			// val is the sum of the first value of every existing section, i.e. the matches
			// already covered. x counts matches from there up to the clicked one. Example:
			// sections of 2 and 3 give val 5; clicking the 8th match gives x 3 and offers 1/3 to
			// 3/3.
			private void showDialogMulti(final int groupPosition) {
				int val = 0;
				for (ArrayList<ParStruct> sekcija : MojTiket.getSekcija()) {
					for (ParStruct par : sekcija) {
						val += (Integer) par.getValue();
						break;
					}
				}
				final int x = (groupPosition + 1) - val;
				int size = MojTiket.getSekcija().size();
				final ArrayList<String> lista;
				// Once the section count reaches MAX_BROJ_SEKCIJA - 1, the last section offers all
				// remaining matches, counter minus val, whatever row was clicked.
				if (size < Tiket.MAX_BROJ_SEKCIJA - 1) {
					if (val == 0)
						lista = getSistems(groupPosition + 1);
					else
						lista = getSistems(x);
				} else {
					int z = MojTiket.getCounter() - val;
					lista = getSistems(z);
				}

				/** Multi selection dialog */
				final CharSequence items[] = lista.toArray(new CharSequence[lista.size()]);
				// The Yes handler reads this array. It is handed to MyAdapterMultiCheckDialog, so
				// selections appear in it only through that adapter.
				final boolean bool[] = new boolean[items.length];

				final AlertDialog.Builder builder = new AlertDialog.Builder(MyTicket.this);
				for (int i = 0; i < items.length; i++){
					bool[i] = false;
				}

				MyAdapterMultiCheckDialog adapter = new MyAdapterMultiCheckDialog(MyTicket.this, lista, bool);
				// Without a click listener, tapping a row does not close the dialog through the
				// builder.
				builder.setAdapter(adapter, null);

				final String title = MyTicket.this.getString(R.string.myTicketSys);
				final String da = MyTicket.this.getString(R.string.backMsgDa);
				final String ne = MyTicket.this.getString(R.string.backMsgNe);

				builder.setTitle(title);
				builder.setPositiveButton(da, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Each checked position i adds a pair whose key is i + 1 (the k of "k/n")
						// and whose value is the section size. Example: positions 0 and 2 with x 3
						// give (1,3) and (3,3). val is the same on every pass because sections
						// change only after the loop.
						ArrayList<ParStruct> listaSekcija = new ArrayList<ParStruct>();
						for (int i = 0; i < bool.length; i++) {
							if (bool[i]) {
								int val = 0;
								for (ArrayList<ParStruct> sekcija : MojTiket.getSekcija()) {
									for (ParStruct par : sekcija) {
										val += (Integer) par.getValue();
										break;
									}
								}
								final int x = (groupPosition + 1) - val;
								int size = MojTiket.getSekcija().size();
								if (size < Tiket.MAX_BROJ_SEKCIJA - 1) {
									ParStruct<Integer> par = new ParStruct<Integer>();
									par.setKey(i + 1);
									par.setValue(x);
									listaSekcija.add(par);
								} else {
									int z = MojTiket.getCounter() - val;
									ParStruct<Integer> par = new ParStruct<Integer>();
									par.setKey(i + 1);
									par.setValue(z);
									listaSekcija.add(par);
								}
							}
						}
						// Nothing is added when no box is checked; the list is still redrawn and
						// refit.
						if (!listaSekcija.isEmpty())
							MojTiket.addSekcija(listaSekcija);
						listAdapter.notifyDataSetChanged();
						MenuFragment.setListViewHeightBasedOnChildren(expList);
					}
				});
				builder.setNegativeButton(ne, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.show();

			}

			/** Multi selection with limit of maximum selection */
			private void showDialog(final int groupPosition) {
				int val = 0;
				for (ArrayList<ParStruct> sekcija : MojTiket.getSekcija()) {
					for (ParStruct par : sekcija) {
						val += (Integer) par.getValue();
						break;
					}
				}
				final int x = (groupPosition + 1) - val;
				int size = MojTiket.getSekcija().size();
				ArrayList<String> lista;
				if (size < Tiket.MAX_BROJ_SEKCIJA - 1) {
					if (val == 0)
						lista = getSistems(groupPosition + 1);
					else
						lista = getSistems(x);
				} else {
					int z = MojTiket.getCounter() - val;
					lista = getSistems(z);
				}

				final CharSequence items[] = lista.toArray(new CharSequence[lista.size()]);
				final ArrayList<Integer> selList = new ArrayList<Integer>();
				boolean bool[] = new boolean[items.length];

				final String title = MyTicket.this.getString(R.string.myTicketSys);
				final String da = MyTicket.this.getString(R.string.backMsgDa);
				final String ne = MyTicket.this.getString(R.string.backMsgNe);

				AlertDialog.Builder ad = new AlertDialog.Builder(MyTicket.this);
				ad.setTitle(title);
				ad.setMultiChoiceItems(items, bool, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1, boolean arg2) {
						AlertDialog alertDialog = (AlertDialog) arg0;
						ListView alertDialogList = alertDialog.getListView();
						if (selList.size() == Tiket.MAX_BROJ_SISTEMA_U_SEKCIJI - 1) {
							if (arg2) {
								for (int i = 0; i < alertDialogList.getCount(); i++) {
									int childIndex = (alertDialogList.getHeaderViewsCount() + i) - alertDialogList.getFirstVisiblePosition();
									if (!selList.contains(i)) {
										alertDialogList.getChildAt(childIndex).setEnabled(false);
										alertDialogList.getChildAt(childIndex).setFocusable(true);
									} else {
										alertDialogList.getChildAt(childIndex).setEnabled(true);
										alertDialogList.getChildAt(childIndex).setFocusable(false);
									}
								}
								alertDialogList.getChildAt(arg1).setEnabled(true);
								alertDialogList.getChildAt(arg1).setFocusable(false);
							}
						} else {
							for (int i = 0; i < alertDialogList.getCount(); i++) {
								int childIndex = (alertDialogList.getHeaderViewsCount() + i) - alertDialogList.getFirstVisiblePosition();
								alertDialogList.getChildAt(childIndex).setEnabled(true);
								alertDialogList.getChildAt(childIndex).setFocusable(false);
							}
						}
						if (selList.size() <= Tiket.MAX_BROJ_SISTEMA_U_SEKCIJI - 1) {
							if (arg2)
								selList.add(arg1);
							else if (selList.contains(arg1))
								selList.remove(Integer.valueOf(arg1));
						} else {
							selList.remove(Integer.valueOf(arg1));
						}
					}
				});
				ad.setPositiveButton(da, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ArrayList<ParStruct> listaSekcija = new ArrayList<ParStruct>();
						for (int i = 0; i < selList.size(); i++) {
							int broj = selList.get(i);
							int val = 0;
							for (ArrayList<ParStruct> sekcija : MojTiket.getSekcija()) {
								for (ParStruct par : sekcija) {
									val += (Integer) par.getValue();
									break;
								}
							}
							final int x = (groupPosition + 1) - val;
							int size = MojTiket.getSekcija().size();
							if (size < Tiket.MAX_BROJ_SEKCIJA - 1) {
								ParStruct<Integer> par = new ParStruct<Integer>();
								par.setKey(broj + 1);
								par.setValue(x);
								listaSekcija.add(par);
							} else {
								int z = MojTiket.getCounter() - val;
								ParStruct<Integer> par = new ParStruct<Integer>();
								par.setKey(broj + 1);
								par.setValue(z);
								listaSekcija.add(par);
							}

						}
						if (listaSekcija != null)
							MojTiket.addSekcija(listaSekcija);
						listAdapter.notifyDataSetChanged();
						MenuFragment.setListViewHeightBasedOnChildren(expList);
					}
				});
				ad.setNegativeButton(ne, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				ad.show();

			}
		});

		// Fits the list height to its rows; repeated after each change to the data.
		MenuFragment.setListViewHeightBasedOnChildren(expList);
		
		// Clearing the ticket asks for confirmation first and is ignored while help is showing.
		btnPonistiTiket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Boolean state = Help.isShown();
				if (!state)
					msgYesNo(MyTicket.this.getResources().getString(R.string.remove_ticket));
			}

			/** Remove all items from ticket */
			private void ponistiTiket() {
				// Does the same work as the static clearTiket, including updating both MainMenu's
				// footer badge and this screen's badge.
				txtUplata.clearFocus();
				MojTiket.clear();

				MainMenu.txtFooterKrug.setVisibility((MojTiket.getVisibility()) ? View.VISIBLE : View.GONE);
				MainMenu.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));

				txtFooterKrug.setVisibility((MojTiket.getVisibility()) ? View.VISIBLE : View.GONE);
				txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));

				lblInfo.setVisibility(View.VISIBLE);
				txtUplata.setText("0.00");
				clear();
				clearInfo();
				MenuFragment.setListViewHeightBasedOnChildren(expList);						
			}

			/** Remove items in list view */
			private void clear() {
				listDataHeader.clear();
				listDataChild.clear();
				listAdapter.notifyDataSetChanged();
			}

			/** Make simple custom dialog */
			private void msgYesNo(String msg) {
				// Only the Yes button clears the ticket; No just closes the dialog.
				AlertDialog.Builder alert = new AlertDialog.Builder(MyTicket.this);
				alert.setTitle(null);
				alert.setMessage(msg);

				final String da = MyTicket.this.getString(R.string.backMsgDa);
				final String ne = MyTicket.this.getString(R.string.backMsgNe);

				alert.setPositiveButton(da, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ponistiTiket();
					}
				});

				alert.setNegativeButton(ne, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
				AlertDialog alertDialog = alert.create();
				alertDialog.show();
			}

		});

		btnPonistiSitem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				msgYesNo(MyTicket.this.getResources().getString(R.string.remove_sistem));
			}

			/** Make simple custom dialog */
			private void msgYesNo(String msg) {
				AlertDialog.Builder alert = new AlertDialog.Builder(MyTicket.this);
				alert.setTitle(null);
				alert.setMessage(msg);

				final String da = MyTicket.this.getString(R.string.backMsgDa);
				final String ne = MyTicket.this.getString(R.string.backMsgNe);

				alert.setPositiveButton(da, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						txtUplata.clearFocus();
						// Only the sections are removed; the matches stay, so the empty-ticket
						// message is hidden and the summary labels are zeroed.
						MojTiket.clearSekcija();
						
						listAdapter.notifyDataSetChanged();
						MenuFragment.setListViewHeightBasedOnChildren(expList);
						lblInfo.setVisibility(View.GONE);
						
						clearInfo();
					}
				});
				alert.setNegativeButton(ne, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
				AlertDialog alertDialog = alert.create();
				alertDialog.show();
			}
		});

		btnPreracunaj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txtUplata.clearFocus();
				// Runs the same routine as paying, with false instead of true, then redraws the
				// list.
				MojTiket.calculate(false);
				listAdapter.notifyDataSetChanged();
				MenuFragment.setListViewHeightBasedOnChildren(expList);
			}
		});

		
		btnUplati.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Boolean state = Help.isShown();
				if (!state)
					uplatiTiket();
			}

			private void uplatiTiket() {
				// A new builder is stored in the static alert field on each payment.
				alert = new AlertDialog.Builder(MyTicket.this);
				txtUplata.clearFocus();
				uplata();
			}

			private void uplata() {
				// The dialog is stored statically before calculate runs, so the handlers can
				// update its text and close it.
				progressDialog = ProgressDialog.show(MyTicket.this, "", MyTicket.this.getString(R.string.refresh));
				MojTiket.calculate(true);				
			}
		});
		
	}

	/**
	 * Clear ticket after payment process
	 */
	private static void clearTiket(){
		// Static form of the clear action for the handlers. It uses the static views, so init and
		// initFooter must have run.
		MojTiket.clear();
		MainMenu.txtFooterKrug.setVisibility((MojTiket.getVisibility()) ? View.VISIBLE : View.GONE);
		MainMenu.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));

		txtFooterKrug.setVisibility((MojTiket.getVisibility()) ? View.VISIBLE : View.GONE);
		txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));

		lblInfo.setVisibility(View.VISIBLE);
		txtUplata.setText("0.00");
		clear();
		clearInfo();
		MenuFragment.setListViewHeightBasedOnChildren(expList);			
 	}
	


	/**
	 * Any exception, such as one from a progressDialog still null, is swallowed so a handler can
	 * always call this.
	 */
	public static void dismiss(){
		try{
			progressDialog.dismiss();
		}catch(Exception e){
		}
	}
	

	

	/**
	 * Shows the change summary in a dialog that must be answered. No sends "0" and Yes sends "1",
	 * each with the ticket number and the current minimum odds, maximum odds and maximum win.
	 */
	public static void showDialogTag(final Activity activity, SpannableStringBuilder sb, final String number){
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back cannot close the dialog, so it ends only through a button or the timer below.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.rounded_span);
		
		TextView rounded_span = (TextView) dialog.findViewById(R.id.rounded_span);
		rounded_span.setText( sb );
		// LinkMovementMethod lets taps reach the ClickableSpans set by messageHandlerCalculate.
		rounded_span.setMovementMethod(LinkMovementMethod.getInstance()); 
		rounded_span.setClickable(true);
		
		Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
	    btn_no.setOnClickListener(new View.OnClickListener() {
	            
	            @Override
	            public void onClick(View v) {
	            	String minimalnaKvota = String.valueOf(MojTiket.getTicket().getMinKvota());
					String maksimalnaKvota = String.valueOf(MojTiket.getTicket().getMaxKvota());
					String maksimalniDobitak = String.valueOf(MojTiket.getTicket().getUkupanDobitak());
					new GetJsonOdobrenjeIzmene(activity).execute(number, "0", minimalnaKvota, maksimalnaKvota, maksimalniDobitak);
	            	
	            	dialog.dismiss();
	            }  
	    });
	
	    Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes); 
	    btn_yes.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) { 
	            	String minimalnaKvota = String.valueOf(MojTiket.getTicket().getMinKvota());
					String maksimalnaKvota = String.valueOf(MojTiket.getTicket().getMaxKvota());
					String maksimalniDobitak = String.valueOf(MojTiket.getTicket().getUkupanDobitak());
					new GetJsonOdobrenjeIzmene(activity).execute(number, "1", minimalnaKvota, maksimalnaKvota, maksimalniDobitak);
					
	            	dialog.dismiss();
	            }  
	    });
	    
	    dialog.show();
	    // Decline the changes automatically if the dialog is still open after 30 seconds
	    Handler handler = new Handler();
	    Runnable runnable = new Runnable() { 
           @Override 
           public void run() { 
        	   // After a button press the dialog is already gone, so the timer sends nothing. The
        	   // timed decline adds the extra argument "vremenski_okidac".
        	   if (dialog.isShowing()) {
        		   String minimalnaKvota = String.valueOf(MojTiket.getTicket().getMinKvota());
						String maksimalnaKvota = String.valueOf(MojTiket.getTicket().getMaxKvota());
						String maksimalniDobitak = String.valueOf(MojTiket.getTicket().getUkupanDobitak());
						new GetJsonOdobrenjeIzmene(activity).execute(number, "0", minimalnaKvota, maksimalnaKvota, maksimalniDobitak, "vremenski_okidac");
						
        		   dialog.dismiss();
        	   }
           }
	    };
	    handler.postDelayed(runnable, 30000);
	}

	/**
	 * Binds the footer tabs and labels them from menu_item entries 0, 1, 3 and 5. It also binds
	 * the ticket badge. Each tap, unless help is showing, stores the tab index in
	 * MainMenu.brFooter and finishes this screen.
	 */
	private void initFooter() {
		LinearLayout layFooterPocetna = (LinearLayout) findViewById(R.id.lay_footer_pocetna);
		LinearLayout layFooterKladjenje = (LinearLayout) findViewById(R.id.lay_footer_kladjenje);
		LinearLayout layFooterLive = (LinearLayout) findViewById(R.id.lay_footer_live);
		LinearLayout layFooterMojTiket = (LinearLayout) findViewById(R.id.lay_footer_moj_tiket);

		TextView txtFooterPocetna = (TextView) findViewById(R.id.txt_footer_pocetna);
		TextView txtFooterKladjenje = (TextView) findViewById(R.id.txt_footer_kladjenje);
		TextView txtFooterLive = (TextView) findViewById(R.id.txt_footer_live);
		TextView txtFooterMojTiket = (TextView) findViewById(R.id.txt_footer_moj_tiket);

		if(settings.read("tema") != "2131296265") {
			layFooterPocetna.setBackgroundResource(R.drawable.footer_selector);
			layFooterKladjenje.setBackgroundResource(R.drawable.footer_selector);
			layFooterLive.setBackgroundResource(R.drawable.footer_selector);
			layFooterMojTiket.setBackgroundResource(R.drawable.footer_selector);
		} else {
			layFooterPocetna.setBackgroundResource(R.drawable.footer_selector_blue);
			layFooterKladjenje.setBackgroundResource(R.drawable.footer_selector_blue);
			layFooterLive.setBackgroundResource(R.drawable.footer_selector_blue);
			layFooterMojTiket.setBackgroundResource(R.drawable.footer_selector_blue);
		}		
		String[] menuArray = getResources().getStringArray(R.array.menu_item);
		txtFooterPocetna.setText(menuArray[0]);
		txtFooterKladjenje.setText(menuArray[1]);
		txtFooterLive.setText(menuArray[3]);
		txtFooterMojTiket.setText(menuArray[5]);

		// The static badge views are assigned here, which is why clearTiket depends on initFooter.
		txtFooterKrug = (RelativeLayout) findViewById(R.id.txt_footer_krug);
		txtFooterBroj = (TextView) findViewById(R.id.txt_footer_broj);

		txtFooterKrug.setVisibility((MojTiket.getVisibility()) ? View.VISIBLE : View.GONE);
		txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));

		layFooterPocetna.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Boolean state = Help.isShown();
				if (!state) {
					MainMenu.brFooter = 0;
					finish();
				}
			}
		});
		layFooterKladjenje.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Boolean state = Help.isShown();
				if (!state) {
					MainMenu.brFooter = 1;
					finish();
				}
			}
		});
		layFooterLive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Boolean state = Help.isShown();
				if (!state) {
					MainMenu.brFooter = 3;
					finish();
				}
			}
		});
		// The tab for this screen has no action.
		layFooterMojTiket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Boolean state = Help.isShown();
				if (!state) {
					// Do nothing
				}
			}
		});
	}

	/**
	 * Resets every summary label to its zero text.
	 */
	private static void clearInfo() {
		lblUkupnaKvota.setText("0.00");
		lblBrojMeceva.setText("0");
		lblBrojKombinacija.setText("0");
		lblMinimalniDobitak.setText("0.00");
		lblMaksimalniDobitak.setText("0.00");
		lblBonus.setText("0.00");
	}

	/**
	 * Empties the group and child data and asks the adapter to redraw.
	 */
	private static void clear() {
		listDataHeader.clear();
		listDataChild.clear();
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Positional arguments: total odds, matches, combinations, minimum win, maximum win, bonus,
	 * stake. Exceptions are swallowed, so six arguments set every label but leave the stake
	 * unchanged.
	 */
	public static void setInfo(String... data) {
		try {
			lblUkupnaKvota.setText(data[0]);
			lblBrojMeceva.setText(data[1]);
			lblBrojKombinacija.setText(data[2]);
			lblMinimalniDobitak.setText(data[3]);
			lblMaksimalniDobitak.setText(data[4]);
			lblBonus.setText(data[5]);
			txtUplata.setText(data[6]);
		} catch (Exception e) {
			// Do nothing
		}
	}

	/**
	 * Starts an activity by its intent action string, so the target must declare that action.
	 */
	private void openLayout(String name) {
		Intent open = new Intent(name);
		startActivity(open);
	}

	/**
	 * Rebuilds the login from MainMenu.settings_user. It returns null only when id, name, private
	 * key, user key and saldo are all empty; username and password are not checked.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private LoginJson checkIsUserLogedIn() {
		String id_clana = MainMenu.settings_user.read("id_clana");
		String ime_prezime = MainMenu.settings_user.read("ime_prezime");
		String private_key = MainMenu.settings_user.read("private_key");
		String user_key = MainMenu.settings_user.read("user_key");
		String saldo = MainMenu.settings_user.read("saldo");
		String korisnicko = MainMenu.settings_user.read("korisnicko");
		String sifra = MainMenu.settings_user.read("sifra");

		LoginJson loginJson = new LoginJson();
		loginJson.setId_clana(id_clana);
		loginJson.setIme_prezime(ime_prezime);
		loginJson.setPrivatekey(private_key);
		loginJson.setUserkey(user_key);
		loginJson.setSaldo(saldo);
		loginJson.setKorisnicko(korisnicko);
		loginJson.setSifra(sifra);

		if (loginJson.getId_clana().isEmpty()
				&& loginJson.getIme_prezime().isEmpty()
				&& loginJson.getPrivatekey().isEmpty()
				&& loginJson.getUserkey().isEmpty()
				&& loginJson.getSaldo().isEmpty()

				) {
			loginJson = null;
		}

		return loginJson;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rez;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home and back both set brFooter to -1 before this screen closes.
			MainMenu.brFooter = -1;
			finish();
			rez = true;
			break;
		case R.id.action_user:
			Boolean state1 = Help.isShown();
			if (!state1) {
				// Opens the profile when a user is known, otherwise the login screen.
				if( checkIsUserLogedIn() != null){
					UserData.setLogedUserData(checkIsUserLogedIn());
				}
				if(	UserData.getLogedUserData() != null){
					openLayout("com.application.myprofile.MojProfil");
				}else {
					openLayout("com.application.myprofile.LogIn");
				}
				rez = super.onOptionsItemSelected(item);
			} else
				rez = false;
			break;
		case R.id.action_help:
			Boolean state = Help.isShown();
			if (!state) {
				try {
					MainMenu.addExampleGame();
					finish();
				} catch (Exception e) {
					// Nothing
				} finally {
					// Set in finally, so the help tour is requested even when adding the example
					// game fails.
					helpState = true;
				}
				rez = super.onOptionsItemSelected(item);
			} else
				rez = false;
			break;
		default:
			rez = super.onOptionsItemSelected(item);
			break;
		}
		return rez;
	}

	/**
	 * The menu shows only the help and user actions on this screen.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Hide other menu item and show only target for MyTicket
		menu.findItem(R.id.action_help).setVisible(true);
		menu.findItem(R.id.action_user).setVisible(true);
		menu.findItem(R.id.action_search).setVisible(false);
		menu.findItem(R.id.action_vremenska).setVisible(false);
		menu.findItem(R.id.action_refresh).setVisible(false);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private ActionBar actionBar;

	/**
	 * Re-applies the footer backgrounds and the badge drawable from the saved theme. The default
	 * theme value gives footer_selector and oval; any other value gives the blue selector and
	 * oval_red.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		/** Footer */
		layFooterPocetna = (LinearLayout) findViewById(R.id.lay_footer_pocetna);
		layFooterKladjenje = (LinearLayout) findViewById(R.id.lay_footer_kladjenje);
		layFooterLive = (LinearLayout) findViewById(R.id.lay_footer_live);
		layFooterMojTiket = (LinearLayout) findViewById(R.id.lay_footer_moj_tiket);
		

		if(save.getTheme().equals("2131165196")) {
			layFooterPocetna.setBackgroundResource(R.drawable.footer_selector);
			layFooterKladjenje.setBackgroundResource(R.drawable.footer_selector);
			layFooterLive.setBackgroundResource(R.drawable.footer_selector);
			layFooterMojTiket.setBackgroundResource(R.drawable.footer_selector);
			
			txtFooterKrug.setBackgroundResource(R.drawable.oval);
		}
		else {
			layFooterPocetna.setBackgroundResource(R.drawable.footer_selector_blue);
			layFooterKladjenje.setBackgroundResource(R.drawable.footer_selector_blue);
			layFooterLive.setBackgroundResource(R.drawable.footer_selector_blue);
			layFooterMojTiket.setBackgroundResource(R.drawable.footer_selector_blue);
			
			txtFooterKrug.setBackgroundResource(R.drawable.oval_red);
		}		
	}
	
	@Override
	public void onBackPressed() {
		// brFooter is set after super.onBackPressed.
		super.onBackPressed();
		MainMenu.brFooter = -1;
	}

	/**
	 * Writes msg to the info log under the tag "log".
	 */
	public static void loguj(String msg) {
		Log.i("log", "log: " + msg);
	}

}

/*
 * Drives the MyTicket slip screen under Robolectric against the stub service, whose shared state
 * in server the tests both set and read back. Each test fills the static MojTiket slip with pick
 * or pickSaKodom, starts the screen with open, reads the list with rows and the totals with text,
 * and pays with pay, which types a stake and taps the pay button. MojTiket, UserData and the stub
 * state all outlive a test, so start and reset clear the slip and the login and restore the
 * approval settings around every test. Work queued by a tap runs when click idles the main looper,
 * and the service's replies are awaited with Ekran.waitFor.
 */
package com.application.mojtiket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.application.Ekran;
import com.application.mainmenu.MainMenu;
import com.application.myprofile.UserData;
import com.application.stubserver.Stanje;
import com.application.stubserver.StubServer;
import com.valvovel.android.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The slip screen against the replacement service, logged in as korisnik1 unless a test says otherwise. */
@RunWith(RobolectricTestRunner.class)
public class MyTicketTest {

	/**
	 * Started fresh in start; it is the context for every addUtakmica call and for the string
	 * lookups in the assertions.
	 */
	private MainMenu main;
	/**
	 * Set only by open, so view, text, click and pay must not run before it; a second open
	 * replaces it with a screen that reads the slip as it then stands.
	 */
	private MyTicket screen;
	/**
	 * Shared with the stub service for the whole run; the fields the tests change here are put
	 * back in reset.
	 */
	private final Stanje server = StubServer.state();

	@Before
	public void start() {
		Ekran.server();
		// Written and committed before MainMenu starts, so every screen of the test reads "da"
		// here.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("animation", "da").commit();
		// The slip is static and would otherwise still hold the picks of the test before.
		MojTiket.clear();
		// Each test starts logged out and logs in with Ekran.login when it needs to.
		UserData.setLogedUserData(null);
		main = Ekran.start(MainMenu.class, new Intent("com.application.mainmenu.MainMenu"));
	}

	@After
	public void reset() {
		// changedTerms and waitingForApprovalDoesNotBlockTheScreen set other answers; "odobren" is
		// the one the remaining payment tests run with.
		server.approvalAnswer = "odobren";
		server.noviUlog = null;
		// changedTerms appends a row here, so without this clear each later run would carry one
		// more.
		server.noveKvote.clear();
		MojTiket.clear();
	}

	/** A pick as the 1X2 lists put it on the slip; the service's id_igre 1/2/3 are 1/X/2. */
	private void pick(String brojMeca, String tip, String kvota) {
		// The tip's place in "1X2" plus one is the id_igre: "1" gives "1", "X" gives "2" and "2"
		// gives "3". Match number "101" gets the id "id101", and the last argument passes the
		// regularnost "11", as pickSaKodom's signature shows.
		MojTiket.addUtakmica(main, "1", "id" + brojMeca, brojMeca, "Domaćin - Gost", "01.01. 20:00", String.valueOf("1X2".indexOf(tip) + 1), "1", tip, kvota,
				Ekran.server() + "img/s1.png", null, "1", "11");
	}

	private void open() {
		// Each call starts a new MyTicket, which lists the slip as it is at that moment.
		screen = Ekran.start(MyTicket.class, new Intent("com.application.mojtiket.MyTicket"));
	}

	private View view(int id) {
		return screen.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void click(int id) {
		view(id).performClick();
		// Runs what the tap posted to the main thread, such as a dialog or a list refresh, before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void yes() {
		// Needs a dialog shown by the click just before; it presses the positive button of the
		// latest AlertDialog and lets that work run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows of the list as shown: "tip kvota" per pick, "[system]" after a separator label. */
	private String rows() {
		ExpandableListView list = (ExpandableListView) view(R.id.expList);
		StringBuilder sb = new StringBuilder();
		// Only the children laid out at this moment are read, and a child without a tip view adds
		// nothing. The pick rows start at child 1, as the removal tests show by tapping child 2
		// for a second pick and child 1 for the only one. A row carrying the separator text "1/2"
		// reads "1 1.80 [1/2]".
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView tip = (TextView) list.getChildAt(i).findViewById(R.id.txt_moj_tiket_mec_tip);
			TextView sep = (TextView) list.getChildAt(i).findViewById(R.id.txt_moj_tiket_separator);
			if (tip != null)
				sb.append(tip.getText()).append(' ').append(((TextView) list.getChildAt(i).findViewById(R.id.txt_moj_tiket_mec_kvota)).getText())
						.append(sep.getText().length() > 0 ? " [" + sep.getText() + "]" : "").append(", ");
		}
		return sb.toString();
	}

	private String toast() {
		// Returns null when no toast has been shown since the last ShadowToast.reset.
		return ShadowToast.getTextOfLatestToast();
	}

	private double saldo() {
		// The balance as the stub keeps it for korisnik1, so a payment is checked where the money
		// moves and not on the screen.
		return server.korisnici.get("korisnik1").saldo;
	}

	private void pay(String stake) {
		((TextView) view(R.id.editText_myTicket)).setText(stake);
		// Forgets earlier toasts, so a waitFor on the toast text can only succeed on a message
		// from this payment.
		ShadowToast.reset();
		click(R.id.btn_myTicket_uplati);
	}

	@Test
	public void listsThePicksWithTheirOdds() {
		Ekran.login("korisnik1", "lozinka123");
		pick("101", "1", "2.10");
		pick("101", "X", "3.20");
		pick("111", "1", "1.80");
		open();
		// Both picks on match 101 stay on the slip and are listed in the order they were added.
		assertEquals("1 2.10, X 3.20, 1 1.80, ", rows());
		assertEquals(View.GONE, view(R.id.txt_my_ticket_info).getVisibility());
		// The footer counts matches, not picks: matches 101 and 111 give "2" for three picks.
		assertEquals("2", text(R.id.txt_footer_broj));
	}

	@Test
	public void removesOnePickThenClearsTheTicket() {
		Ekran.login("korisnik1", "lozinka123");
		pick("101", "1", "2.10");
		pick("101", "X", "3.20");
		pick("111", "1", "1.80");
		open();
		ExpandableListView list = (ExpandableListView) view(R.id.expList);
		// Child 2 is the X 3.20 pick on match 101; removing it leaves that match with only its 1
		// tip.
		list.getChildAt(2).findViewById(R.id.lay_moj_tiket_mec_x).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1 2.10, 1 1.80, ", rows());
		assertEquals(1, MojTiket.getMojTiket().get(0).getTipovi_kvote().size());

		// Cancelling the whole ticket asks first. After yes, the slip, its counter and the footer
		// badge are empty and the empty-ticket info shows again.
		click(R.id.btn_myTicket_ponisti_tiket);
		yes();
		assertEquals("", rows());
		assertEquals(0, MojTiket.getCounter());
		assertEquals(View.VISIBLE, view(R.id.txt_my_ticket_info).getVisibility());
		assertEquals(View.GONE, view(R.id.txt_footer_krug).getVisibility());
	}

	@Test
	public void setsAndClearsASystem() {
		Ekran.login("korisnik1", "lozinka123");
		pick("101", "1", "2.10");
		pick("111", "1", "1.80");
		pick("121", "1", "2.30");
		open();
		ExpandableListView list = (ExpandableListView) view(R.id.expList);
		// Tapping child 3 opens the system dialog; with three single-pick matches it offers two
		// choices, and the first is labelled "1/2".
		list.performItemClick(list.getChildAt(3), 3, 0);
		shadowOf(Looper.getMainLooper()).idle();
		ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
		assertEquals(2, choices.getAdapter().getCount());
		assertEquals("1/2", choices.getAdapter().getItem(0));
		// The choice is made by clicking the row's ll view rather than the list item, and is then
		// confirmed; the label "1/2" then shows on the 1.80 row, after the first two picks.
		choices.getAdapter().getView(0, null, choices).findViewById(R.id.ll).performClick();
		yes();
		assertEquals("1 2.10, 1 1.80 [1/2], 1 2.30, ", rows());

		// one of the first two with the third: two combinations, and the slip keeps its one system
		((TextView) view(R.id.editText_myTicket)).setText("90");
		click(R.id.btn_myTicket_preracunaj);
		assertEquals("2", text(R.id.txt_myTicket_3));
		assertEquals(1, MojTiket.getSekcija().size());

		// Cancelling the system empties MojTiket's sections and removes the label; with no system
		// the three picks form one combination.
		click(R.id.btn_myTicket_ponisti_sistem);
		yes();
		assertTrue(MojTiket.getSekcija().isEmpty());
		assertEquals("1 2.10, 1 1.80, 1 2.30, ", rows());
		click(R.id.btn_myTicket_preracunaj);
		assertEquals("1", text(R.id.txt_myTicket_3));
	}

	@Test
	public void preracunajShowsTheTotalsOfTheStake() {
		Ekran.login("korisnik1", "lozinka123");
		pick("101", "1", "2.10");
		pick("101", "X", "3.20");
		pick("102", "1", "1.95");
		pick("111", "1", "1.80");
		pick("112", "1", "1.35");
		pick("121", "1", "2.30");
		open();
		((TextView) view(R.id.editText_myTicket)).setText("100");
		// Traced: 2.10·1.95·1.80·1.35·2.30 ≈ 22.887 and 3.20·1.95·1.80·1.35·2.30 ≈ 34.875, whose
		// sum shows as 57.76. Then 22.887·50 = 1144.35, (22.887 + 34.875)·50 = 2888.12 and
		// 2888.12·1.05 = 3032.52, and the stake field is rewritten as 100.0.
		click(R.id.btn_myTicket_preracunaj);
		// two combinations of five matches, 50 each; five odds of at least 1.20 earn the 1.05 bonus
		assertEquals("57.76 5 2 1144.35 2888.12 3032.52 100.0", text(R.id.txt_myTicket_1) + " " + text(R.id.txt_myTicket_2) + " "
				+ text(R.id.txt_myTicket_3) + " " + text(R.id.txt_myTicket_4) + " " + text(R.id.txt_myTicket_5) + " "
				+ text(R.id.txt_myTicket_6) + " " + text(R.id.editText_myTicket));
	}

	@Test
	public void lowStakeAndEmptyTicketAreRefused() {
		Ekran.login("korisnik1", "lozinka123");
		open();
		// With no picks and no stake typed, the recalculation is refused with
		// algoritam_tiket_msg_2.
		click(R.id.btn_myTicket_preracunaj);
		assertEquals(main.getString(R.string.algoritam_tiket_msg_2), toast());

		pick("101", "1", "2.10");
		pick("111", "1", "1.80");
		open();
		((TextView) view(R.id.editText_myTicket)).setText("10");
		click(R.id.btn_myTicket_preracunaj);
		// A stake of 10 is refused with algoritam_tiket_msg_7, its @ filled with 20.0, the lowest
		// stake the screen names for this slip.
		assertEquals(main.getString(R.string.algoritam_tiket_msg_7).replace("@", "20.0"), toast());
	}

	@Test
	public void payingNeedsALogin() {
		pick("101", "1", "2.10");
		open();
		// Logged out, the screen shows the not-logged-in label and keeps the pay button disabled.
		assertEquals(View.VISIBLE, view(R.id.lbl_tiket_nije_ulogovan).getVisibility());
		assertFalse(view(R.id.btn_myTicket_uplati).isEnabled());

		Ekran.login("korisnik1", "lozinka123");
		open();
		// The session is dropped after the screen opened logged in, so the button is enabled but
		// the payment finds no user. It shows moj_profil_err and must close the static progress
		// dialog.
		UserData.setLogedUserData(null);
		pay("100");
		assertEquals(main.getString(R.string.moj_profil_err), toast());
		assertFalse(MyTicket.progressDialog.isShowing());
	}

	@Test
	public void payingTakesTheStakeAndEmptiesTheTicket() {
		Ekran.login("korisnik1", "lozinka123");
		double saldo = saldo();
		pick("101", "1", "2.10");
		open();
		pay("100");
		assertTrue(Ekran.waitFor(() -> main.getString(R.string.uplata_tiketa_1).equals(toast())));
		// The stake leaves the stub balance, and a paid ticket empties the slip.
		assertEquals(saldo - 100, saldo(), 0.001);
		assertEquals(0, MojTiket.getCounter());
		assertEquals("", rows());
	}

	@Test
	public void theServicesRefusalsAreShownAndTheTicketStays() {
		Ekran.login("korisnik1", "lozinka123");
		pick("101", "1", "2.00"); // the service offers 2.10
		open();
		pay("100");
		// The odds mismatch is refused with uplata_tiketa_22.
		assertTrue(Ekran.waitFor(() -> main.getString(R.string.uplata_tiketa_22).equals(toast())));
		// A stake 100 above the whole balance is refused with uplata_tiketa_20; neither refusal
		// takes a pick off the slip.
		pay(String.valueOf((int) saldo() + 100));
		assertTrue(Ekran.waitFor(() -> main.getString(R.string.uplata_tiketa_20).equals(toast())));
		assertEquals("1 2.00, ", rows());
	}

	/** Pays a stake the service sends to approval, which answers with a new stake and new odds for 101. */
	private Dialog changedTerms() {
		// With "izmene", the approval answer carries the stake from noviUlog and the odds from
		// noveKvote; the added row gives match 101 the odds "2.00".
		server.approvalAnswer = "izmene";
		server.noviUlog = "1100.00";
		server.noveKvote.add(new String[] { "101", "2.00", "", "", "1" });
		Ekran.login("korisnik1", "lozinka123");
		pick("101", "1", "2.10");
		open();
		pay(String.valueOf(server.approvalLimit));
		// Requiring btn_yes picks out the terms dialog, since the latest dialog may be another one
		// without that button while the payment is under way.
		assertTrue(Ekran.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes) != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		String terms = ((TextView) dialog.findViewById(R.id.rounded_span)).getText().toString();
		// The terms show the stub's values as numbers: "1100.00" appears as 1100.0 and "2.00" as
		// 2.0, and with one pick the total odds equal that pick's odds.
		assertTrue(terms, terms.startsWith("Ulog: 1100.0\n") && terms.contains("Kvota 1: 2.0") && terms.contains("Ukupna kvota: 2.0"));
		return dialog;
	}

	@Test
	public void acceptingChangedTermsPaysTheNewStake() {
		double saldo = saldo();
		// Accepting pays the stake from the changed terms, 1100, not the approvalLimit typed on
		// the screen.
		changedTerms().findViewById(R.id.btn_yes).performClick();
		assertTrue(Ekran.waitFor(() -> "Tiket je uplaćen sa novim uslovima.".equals(toast())));
		assertEquals(saldo - 1100, saldo(), 0.001);
		assertEquals(0, MojTiket.getCounter());
	}

	@Test
	public void decliningChangedTermsKeepsTheMoney() {
		double saldo = saldo();
		changedTerms().findViewById(R.id.btn_no).performClick();
		assertTrue(Ekran.waitFor(() -> "Izmene su odbijene, tiket nije uplaćen.".equals(toast())));
		assertEquals(saldo, saldo(), 0.001);
		// Declining leaves the balance alone and records "2" as the odobrenje of the user's first
		// ticket on the stub.
		assertEquals("2", server.korisnici.get("korisnik1").tiketi.get(0).odobrenje);
	}

	@Test
	public void changedTermsAreDeclinedAfterThirtySeconds() {
		Dialog dialog = changedTerms();
		// Thirty seconds of main-looper time with no answer dismiss the dialog and report the
		// timeout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertFalse(dialog.isShowing());
		assertTrue(Ekran.waitFor(() -> "Vreme za odgovor je isteklo, tiket nije uplaćen.".equals(toast())));
	}

	@Test
	public void removingTheLastPickBeforeTheHelpCheckRuns() {
		Ekran.login("korisnik1", "lozinka123");
		pick("101", "1", "2.10");
		open();
		MainMenu.save.setAnim("");
		((ExpandableListView) view(R.id.expList)).getChildAt(1).findViewById(R.id.lay_moj_tiket_mec_x).performClick();
		// The one-second idle runs work the screen posted with a delay, which now meets a slip
		// with no picks; the list must stay empty and the info text must show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("", rows());
		assertEquals(View.VISIBLE, view(R.id.txt_my_ticket_info).getVisibility());
	}

	/** A pick of 1 on a match with this regularnost code. */
	private void pickSaKodom(String brojMeca, String kvota, String regularnost) {
		// Same as pick with tip "1", id_igre "1" and the match id "id" plus the number, except
		// that the test chooses the last argument, the regularnost.
		MojTiket.addUtakmica(main, "1", "id" + brojMeca, brojMeca, "Domaćin - Gost", "01.01. 20:00", "1", "1", "1", kvota, Ekran.server() + "img/s1.png", null, "1", regularnost);
	}

	@Test
	public void aMatchWithoutACodeDoesNotStopThePayment() {
		Ekran.login("korisnik1", "lozinka123");
		pickSaKodom("101", "2.10", "11");
		pickSaKodom("111", "1.80", "13");
		pickSaKodom("121", "2.30", "14");
		pickSaKodom("102", "1.95", "");
		open();
		pay("100");
		assertTrue(Ekran.waitFor(() -> main.getString(R.string.uplata_tiketa_1).equals(toast())));
		// and with no 11 on the ticket
		pickSaKodom("111", "1.80", "13");
		pickSaKodom("121", "2.30", "14");
		// The first payment emptied the slip, so this ticket has only these three picks; the code
		// here is the text "null", not a null reference.
		pickSaKodom("102", "1.95", "null");
		open();
		pay("100");
		assertTrue(Ekran.waitFor(() -> main.getString(R.string.uplata_tiketa_1).equals(toast())));
	}

	@Test
	public void waitingForApprovalDoesNotBlockTheScreen() {
		// With "ponovo" the payment is not decided yet, so the screen polls through
		// GetJsonOdobrenje, whose static counter the test watches.
		server.approvalAnswer = "ponovo";
		Ekran.login("korisnik1", "lozinka123");
		pick("101", "1", "2.10");
		open();
		final int polls = GetJsonOdobrenje.counter;
		long start = System.currentTimeMillis();
		pay(String.valueOf(server.approvalLimit));
		assertTrue(Ekran.waitFor(() -> GetJsonOdobrenje.counter > polls));
		// Both the pay tap and the first poll have to complete within five seconds of wall time.
		assertTrue(System.currentTimeMillis() - start < 5000);
		// the next poll, six seconds later, gets the decision
		server.approvalAnswer = "odobren";
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(Ekran.waitFor(() -> main.getString(R.string.uplata_tiketa_1).equals(toast())));
	}

	/** Drawing the ticket's rows tells the list nothing changed, so it is not laid out again and again. */
	@Test
	public void drawingTheRowsReportsNoChange() {
		pick("101", "1", "2.10");
		pick("102", "X", "3.10");
		open();
		ExpandableListView list = (ExpandableListView) view(R.id.expList);
		// A one-element array lets the anonymous observer count. It is registered after open, so
		// only changes during the layout below are counted.
		int[] changes = { 0 };
		list.getExpandableListAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		// Measuring and laying out at 1080 by 3000 makes the list build its rows; any change
		// notice raised while a row is drawn would reach onChanged.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 3000);
		assertEquals("1 2.10, X 3.10, ", rows());
		assertEquals(0, changes[0]);
	}
}

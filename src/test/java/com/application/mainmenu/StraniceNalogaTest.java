/*
 * Robolectric tests open the account pages from the menu drawer at positions 4, 7, 8, 9 and 10,
 * for a fresh stub user with a balance of 3000 who is logged in. Tests edit the stub user's
 * records (najave, uplate, saldo, rezervisano) directly, then check the page text and, where money
 * moves, the stub state. start marks the tour as seen, clears help and the slip, creates and logs
 * in the user, and resets toasts. strana waits for an expected text, dijalog finds the latest open
 * alert, and toast reads one toast and then forgets it.
 */
package com.application.mainmenu;

import static com.application.mojtiket.MojOdigranTiketTest.tekst;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.application.Ekran;
import com.application.help.Help;
import com.application.mojtiket.MojOdigranTiketTest;
import com.application.mojtiket.MojTiket;
import com.application.myprofile.UserData;
import com.application.stubserver.Stanje;
import com.valvovel.android.R;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account pages of the main screen, opened from the menu list: jackpot, transactions, payout, deposits, rules. */
@RunWith(RobolectricTestRunner.class)
public class StraniceNalogaTest {

	/**
	 * The stub server's record for this test's user; tests set up data on it and read results back
	 * from it.
	 */
	private Stanje.Korisnik korisnik;
	private MainMenu main;

	@Before
	public void start() {
		Ekran.server();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("animation", "da").commit();
		Help.quit();
		MojTiket.clear();
		korisnik = MojOdigranTiketTest.korisnik();
		main = MojOdigranTiketTest.prijava(korisnik);
		ShadowToast.reset();
	}

	@After
	public void clean() {
		MojTiket.clear();
		UserData.setLogedUserData(null);
	}

	/** Taps the menu item and waits until the page shows the text. */
	private View strana(int stavka, String ceka) {
		ListView meni = (ListView) main.findViewById(R.id.drawer_list);
		// The item is clicked with a freshly built row view, using the index as both the position
		// and the id.
		meni.performItemClick(meni.getAdapter().getView(stavka, null, meni), stavka, stavka);
		final View strana = main.findViewById(R.id.content_frame);
		// The awaited text is also the failure message, so a failing wait names what never
		// appeared.
		assertTrue(ceka, Ekran.waitFor(() -> tekst(strana).contains(ceka)));
		return strana;
	}

	/** Taps the handle of the active announcements' drawer and lets it slide open. */
	private static void otvoriNajave(View strana) {
		strana.findViewById(R.id.btn_handle).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The alert dialog shown last (not a progress dialog). */
	private static AlertDialog dijalog() {
		// Walks all dialogs shown so far and keeps the last one still showing. ProgressDialog is
		// skipped because it is itself an AlertDialog; the result is null when no such dialog is
		// open.
		AlertDialog a = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d instanceof AlertDialog && !(d instanceof ProgressDialog)) a = (AlertDialog) d;
		return a;
	}

	private static String toast() {
		// The wait's result is ignored, so the method can return null. Resetting afterwards means
		// the next call only sees a newer toast.
		Ekran.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		String t = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return t;
	}

	@Test
	public void jackpotPokazujeSestFondova() {
		// The page is waited for until its last fund label appears, then all six labels and
		// amounts are compared in order.
		View strana = strana(4, "50000 dinara");
		assertEquals("Džekpot za tikete od 100 dinara\n12500.00\nDžekpot za tikete od 500 dinara\n48300.00\n"
				+ "Džekpot za tikete od 1000 dinara\n96750.00\nDžekpot za tikete od 3000 dinara\n250400.00\n"
				+ "Džekpot za tikete od 10000 dinara\n715000.00\nDžekpot za tikete od 50000 dinara\n2380000.00\n", tekst(strana));
	}

	@Test
	public void transakcijePokazujuUplacenTiket() {
		// Paying a 100 ticket leaves one transaction row that ends with incoming 0.00, outgoing
		// 100.00 and the ticket's number.
		MojOdigranTiketTest.uplati(main, "100", MojOdigranTiketTest.RADNICKI_1, MojOdigranTiketTest.SEVILLA_X);
		Stanje.Tiket tiket = korisnik.tiketi.get(0);
		View strana = strana(7, "Uplata tiketa");
		ListView lista = (ListView) strana.findViewById(R.id.lista_transakcije);
		assertEquals(1, lista.getChildCount());
		assertTrue(tekst(lista), tekst(lista).endsWith("\nUlaz: 0.00\nIzlaz: 100.00\nUplata tiketa " + tiket.broj_tiketa + "\n"));
	}

	@Test
	public void najavaIsplateGotovinom() {
		// A cash payout of 500 lowers the shown balance from 3000.00 to 2500.00. The dialog and
		// the announcements drawer both show the code stored on the stub record.
		View strana = strana(9, "3000.00 RSD");
		((EditText) strana.findViewById(R.id.txt_iznos_uplata)).setText("500");
		strana.findViewById(R.id.btn_uplati).performClick();
		assertTrue(Ekran.waitFor(() -> tekst(strana).contains("2500.00 RSD")));
		String kod = (String) korisnik.najave.get(0).get("kod");
		assertEquals("Iznos od 500.00 RSD podižete uz kod:\n" + kod, shadowOf(dijalog()).getMessage().toString());
		otvoriNajave(strana);
		assertTrue(tekst(strana), tekst(strana).contains("Kod za isplatu: " + kod + "\n500.00 RSD\n"));
	}

	@Test
	public void formaNajaveProveravaPoljaPaSaljeNaRacun() {
		View strana = strana(9, "3000.00 RSD");
		strana.findViewById(R.id.btn_uplati).performClick();
		// An empty form is refused with the first message.
		assertEquals(main.getString(R.string.aktivacija_iplate_msg_1), toast());
		((Spinner) strana.findViewById(R.id.izbor_uplate)).setSelection(1);
		((EditText) strana.findViewById(R.id.txt_iznos_uplata)).setText("200");
		((EditText) strana.findViewById(R.id.txt_tekuci_racun)).setText("160-100200-30");
		((EditText) strana.findViewById(R.id.txt_potvrdite_tekuci_racun)).setText("160-100200-31");
		strana.findViewById(R.id.btn_uplati).performClick();
		// An account number whose confirmation differs by one digit is refused with message 5, and
		// nothing is stored on the stub.
		assertEquals(main.getString(R.string.aktivacija_iplate_msg_5), toast());
		assertTrue(korisnik.najave.isEmpty());

		((EditText) strana.findViewById(R.id.txt_potvrdite_tekuci_racun)).setText("160-100200-30");
		strana.findViewById(R.id.btn_uplati).performClick();
		// Once both account fields match, 200 is announced and the balance drops to 2800.00 (3000
		// - 200).
		assertTrue(Ekran.waitFor(() -> tekst(strana).contains("2800.00 RSD")));
		otvoriNajave(strana);
		assertTrue(tekst(strana), tekst(strana).endsWith("Aktivne najave\n" + korisnik.najave.get(0).get("id_najave") + "\n"
				+ "Vazi do: " + korisnik.najave.get(0).get("vazi_do") + "\nKod za isplatu: " + korisnik.najave.get(0).get("kod") + "\n200.00 RSD\nOtkaži\n"));
	}

	@Test
	public void otkazNajaveJeSklanja() {
		// The fixed Map.of is copied into a HashMap. With saldo 2600 and 400 reserved, cancelling
		// the announcement shows 3000.00 (2600 + 400), and the list falls back to its empty
		// message.
		Map<String, Object> najava = new HashMap<>(Map.of("id_najave", "8801", "kod", "123456", "vazi_do", "01.01.2030", "iznos", "400.00"));
		korisnik.najave.add(najava);
		korisnik.saldo = 2600;
		korisnik.rezervisano = 400;
		View strana = strana(9, "2600.00 RSD");
		otvoriNajave(strana);
		assertTrue(tekst(strana), tekst(strana).endsWith("Aktivne najave\n8801\nVazi do: 01.01.2030\nKod za isplatu: 123456\n400.00 RSD\nOtkaži\n"));
		ListView najave = (ListView) strana.findViewById(R.id.lista_aktivacija_uplate);
		najave.getChildAt(0).findViewById(R.id.lay_x).performClick();
		dijalog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("Najava isplate je otkazana.", toast());
		assertTrue(Ekran.waitFor(() -> tekst(strana).contains("3000.00 RSD")));
		assertEquals(main.getString(R.string.najave_msg_1) + "\n", tekst(najave));
	}

	@Test
	public void aktivacijaUplatePinom() {
		Map<String, Object> uplata = new HashMap<>(Map.of("id_uplate", "8901", "iznos", "700.00", "datum", "01.01.2026 10:00:00",
				"opis", "Uplata na šalteru", "pin", "4321"));
		korisnik.uplate.add(uplata);
		View strana = strana(8, "8901");
		strana.findViewById(R.id.btn_aktiviraj_uplatu).performClick();
		((EditText) dijalog().findViewById(R.id.editText1)).setText("1111");
		dijalog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("PIN: 1111\nPogrešan PIN kod, uplata nije aktivirana.", toast());
		assertEquals(3000, korisnik.saldo, 0.001);

		// the row's own button asks for the PIN too
		Ekran.settle(300);
		ListView lista = (ListView) strana.findViewById(R.id.lista_aktivacija_uplate);
		lista.getChildAt(1).findViewById(R.id.lay_ok).performClick();
		((EditText) dijalog().findViewById(R.id.editText1)).setText("4321");
		dijalog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The right PIN adds 700: 3000 + 700 = 3700.00, and the count of inactive payments falls
		// to 0.
		assertEquals("PIN: 4321\nUplata od 700.00 RSD je aktivirana. Stanje: 3700.00 RSD.", toast());
		assertTrue(Ekran.waitFor(() -> tekst(strana).startsWith("Broj neaktivnih uplata:\n0\n")));
	}

	@Test
	public void pravilaListajuDokumente() {
		View strana = strana(10, "Bonus pravila");
		assertEquals("Pravila igre\nUslovi korišćenja\nBonus pravila\n", tekst(strana));
		ListView lista = (ListView) strana.findViewById(R.id.listaPravila);
		// The second document loads the stub server's address plus "docs/uslovi" into the WebView.
		lista.performItemClick(lista.getChildAt(1), 1, 1);
		Ekran.settle(300);
		WebView dokument = (WebView) main.findViewById(R.id.webview);
		assertEquals(Ekran.server() + "docs/uslovi", shadowOf(dokument).getLastLoadedUrl());
	}

	@Test
	public void pogresanPinNeUcitavaUplatePonovo() {
		View strana = strana(8, "Broj neaktivnih uplata");
		// The payment is added to the stub only after the page has loaded. A wrong PIN must not
		// reload the list, so 8902 never shows up.
		korisnik.uplate.add(new HashMap<>(Map.of("id_uplate", "8902", "iznos", "300.00", "datum", "01.01.2026 10:00:00",
				"opis", "Uplata na šalteru", "pin", "5555")));
		strana.findViewById(R.id.btn_aktiviraj_uplatu).performClick();
		((EditText) dijalog().findViewById(R.id.editText1)).setText("1111");
		dijalog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("PIN: 1111\nPogrešan PIN kod, uplata nije aktivirana.", toast());
		Ekran.settle(500);
		assertTrue(tekst(strana), !tekst(strana).contains("8902"));
	}
}

/*
 * Robolectric tests cover the played-tickets list on the main screen and the single played-ticket
 * screen (MojOdigranTiket), for a fresh stub user with a balance of 3000. Slips are paid through
 * MyTicket the way a user pays them, then match results are set on the stub server. The list and
 * each ticket's rows are then checked by their text and colours. The static helpers prijava,
 * korisnik, uplati, tekst and the pick arrays are also used by StraniceNalogaTest. clean removes
 * the results these tests set, because the stub state is shared.
 */
package com.application.mojtiket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.application.Ekran;
import com.application.help.Help;
import com.application.mainmenu.MainMenu;
import com.application.myprofile.UserData;
import com.application.myprofile.UserParams;
import com.application.stubserver.Stanje;
import com.application.stubserver.StubServer;
import com.valvovel.android.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Played tickets: the my-tickets page of the main screen and one ticket (MojOdigranTiket). */
@RunWith(RobolectricTestRunner.class)
public class MojOdigranTiketTest {

	// {id_meca, broj_meca, id_igre, tip, kvota} as the odds lists put them on the slip
	public static final String[] RADNICKI_1 = { "1003", "103", "1", "1", "2.60" }, SEVILLA_X = { "1202", "122", "2", "X", "3.25" },
			LIVERPOOL_2 = { "1102", "112", "3", "2", "8.00" };

	private Stanje.Korisnik korisnik;
	private MainMenu main;

	/** A new user with a balance, logged in through LogIn, and the main screen. */
	public static MainMenu prijava(Stanje.Korisnik k) {
		// Both cached user data and user params are cleared so the login goes through from the
		// start.
		UserData.setLogedUserData(null);
		UserParams.setUserParams(null);
		Ekran.login(k.korisnicko_ime, k.lozinka);
		return Ekran.start(MainMenu.class, new Intent("com.application.mainmenu.MainMenu"));
	}

	public static Stanje.Korisnik korisnik() {
		Stanje s = StubServer.state();
		// The shared stub state is locked while the user is created. The nanoTime suffix gives
		// each call its own user name.
		synchronized (s) {
			Stanje.Korisnik k = s.noviKorisnik("i8_" + System.nanoTime(), "lozinka");
			k.saldo = 3000;
			return k;
		}
	}

	/** Puts the picks on the slip and pays it on MyTicket as a user does. */
	public static void uplati(MainMenu main, String ulog, String[]... picks) {
		MojTiket.clear();
		// Each pick fills addUtakmica's second, third, sixth, eighth and ninth arguments from the
		// array order above; the other arguments stay fixed.
		for (String[] p : picks)
			MojTiket.addUtakmica(main, "1", p[0], p[1], "", "", p[2], "1", p[3], p[4], null, null, "1", "11");
		ShadowToast.reset();
		MyTicket t = Ekran.start(MyTicket.class, new Intent("com.application.mojtiket.MyTicket"));
		((EditText) t.findViewById(R.id.editText_myTicket)).setText(ulog);
		t.findViewById(R.id.btn_myTicket_uplati).performClick();
		Ekran.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// Payment counts only if the exact success toast appears; reset beforehand so an older
		// toast cannot match.
		assertEquals("Tiket je uplaćen.", ShadowToast.getTextOfLatestToast());
	}

	/** All texts shown in a view, one line each. */
	public static String tekst(View v) {
		// Views that are not VISIBLE (GONE or INVISIBLE) add nothing, and neither do their
		// children. A TextView adds its text and a newline, then children follow in order.
		// Example: a visible layout with "Ulog:" and "100.00" gives "Ulog:\n100.00\n".
		if (v.getVisibility() != View.VISIBLE) return "";
		String t = (v instanceof TextView) ? ((TextView) v).getText() + "\n" : "";
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) t += tekst(((ViewGroup) v).getChildAt(i));
		return t;
	}

	@Before
	public void start() {
		Ekran.server();
		// the help tour has been seen, and none is left showing
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("animation", "da").commit();
		Help.quit();
		MojTiket.clear();
		korisnik = korisnik();
	}

	@After
	public void clean() {
		// Removes the results for matches 103 and 122 that the tests store on the shared stub
		// state.
		StubServer.state().rezultati.keySet().removeAll(Arrays.asList("103", "122"));
		MojTiket.clear();
		UserData.setLogedUserData(null);
	}

	/** The my-tickets item of the menu: opens the page and waits for the list. */
	private ListView mojiTiketi() {
		ListView meni = (ListView) main.findViewById(R.id.drawer_list);
		// Position 6 of the drawer is the my-tickets page.
		meni.performItemClick(meni.getAdapter().getView(6, null, meni), 6, 6);
		Ekran.settle(300);
		return (ListView) main.findViewById(R.id.list_moji_tiketi);
	}

	private int boja(View red) {
		// The row's state colour is read from the background of lay_state, which must be a
		// ColorDrawable.
		return ((ColorDrawable) red.findViewById(R.id.lay_state).getBackground()).getColor();
	}

	@Test
	public void listaTiketaSaStanjem() {
		main = prijava(korisnik);
		uplati(main, "100", RADNICKI_1, SEVILLA_X);
		uplati(main, "50", LIVERPOOL_2, SEVILLA_X);
		// The stub lists the newest ticket first, so index 0 is the 50 slip.
		Stanje.Tiket dobitni = korisnik.tiketi.get(1), otvoren = korisnik.tiketi.get(0);
		StubServer.state().rezultat("103", "2:0", "1");
		StubServer.state().rezultat("122", "1:1", "2");

		ListView lista = mojiTiketi();
		assertTrue(Ekran.waitFor(() -> lista.getChildCount() == 2));
		// newest first: the open one yellow with its possible win, the won one green with the win
		View red = lista.getChildAt(0);
		// Possible win of the open ticket: 50 × 8.00 × 3.25 = 1300.00.
		assertEquals("Tiket br.:\n" + otvoren.broj_tiketa + "\n" + otvoren.datum + "\nUlog:\n50.00\nBroj mečeva:\n2\nMogući dobitak:\n1300.00\n", tekst(red));
		assertEquals(main.getResources().getColor(R.color.myColorYellow), boja(red));
		red = lista.getChildAt(1);
		// Win of the first ticket: 100 × 2.60 × 3.25 = 845.00.
		assertEquals("Tiket br.:\n" + dobitni.broj_tiketa + "\n" + dobitni.datum + "\nUlog:\n100.00\nBroj mečeva:\n2\nDobitni iznos:\n845.00\n", tekst(red));
		assertEquals(main.getResources().getColor(R.color.myColorGreen), boja(red));
	}

	@Test
	public void tiketOtvaraSvojeMeceve() {
		main = prijava(korisnik);
		uplati(main, "100", RADNICKI_1, SEVILLA_X);
		String broj = korisnik.tiketi.get(0).broj_tiketa;
		StubServer.state().rezultat("103", "2:0", "1");
		// With these results the X pick is lost, so the ticket shows no win.
		StubServer.state().rezultat("122", "0:1", "3");

		ListView lista = mojiTiketi();
		assertTrue(Ekran.waitFor(() -> lista.getChildCount() == 1));
		lista.performItemClick(lista.getChildAt(0), 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("com.application.mojtiket.MojOdigranTiket", intent.getAction());
		MojOdigranTiket tiket = Ekran.start(MojOdigranTiket.class, intent);
		final ListView mecevi = (ListView) tiket.findViewById(R.id.lista_sa_utakmicama);
		// Three rows: one for each of the two matches, and a last row with the totals.
		assertTrue(Ekran.waitFor(() -> mecevi.getChildCount() == 3));
		assertEquals(broj, tiket.getActionBar().getTitle());
		assertTrue(tekst(mecevi.getChildAt(0)), tekst(mecevi.getChildAt(0)).startsWith("1\nRadnički - TSC\n"));
		assertTrue(tekst(mecevi.getChildAt(0)), tekst(mecevi.getChildAt(0)).endsWith("1\n\n2.60\nRezultat:\n2:0\n"));
		assertTrue(tekst(mecevi.getChildAt(1)), tekst(mecevi.getChildAt(1)).endsWith("X\n\n3.25\nRezultat:\n0:1\n"));
		// the won pick green, the lost one red
		assertEquals(main.getResources().getColor(R.color.myColorGreen), ((TextView) mecevi.getChildAt(0).findViewById(R.id.txt_tip_1)).getCurrentTextColor());
		assertEquals(main.getResources().getColor(R.color.myColorRed), ((TextView) mecevi.getChildAt(1).findViewById(R.id.txt_tip_1)).getCurrentTextColor());
		String ukupno = tekst(mecevi.getChildAt(2));
		assertTrue(ukupno, ukupno.startsWith("Ulog:\n100.00\nBroj mečeva:\n2\n"));
		assertTrue(ukupno, ukupno.endsWith("Nema dobitka\n\n"));
	}

	@Test
	public void odjavljenDobijaPoruku() {
		// With no logged-in user, the page shows the moj_profil_err toast and the list never gets
		// an adapter.
		UserData.setLogedUserData(null);
		main = Ekran.start(MainMenu.class, new Intent("com.application.mainmenu.MainMenu"));
		ShadowToast.reset();
		ListView lista = mojiTiketi();
		assertTrue(Ekran.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals(main.getString(R.string.moj_profil_err), ShadowToast.getTextOfLatestToast());
		assertNull(lista.getAdapter());
	}
}

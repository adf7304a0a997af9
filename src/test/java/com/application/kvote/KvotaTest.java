/*
 * Exercises one match's odds screen against the replacement service: groups and odds, adding and
 * removing picks, the per-match pick limit, following ticket changes made elsewhere, long press,
 * footer links, empty and update answers, one pick in two bet types, and recreation while loading.
 * MojTiket, Algoritam.MAX_BROJ_VISEZNAK and the service state are static, so pocetak() and kraj()
 * reset them around each test. otvori() opens the screen, celija() finds a pick cell by its tip,
 * and oznacena() and bedz() read the cell's selection and the footer count.
 */
package com.application.kvote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.application.Ekran;
import com.application.SplashScreen;
import com.application.help.Help;
import com.application.kombinatorika.Algoritam;
import com.application.mainmenu.AppData;
import com.application.mainmenu.MainMenu;
import com.application.mojtiket.MojTiket;
import com.application.mojtiket.UtakmicaListaStruct;
import com.application.stubserver.StubServer;
import com.valvovel.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KvotaTest {

	/**
	 * Saved so that kraj() can restore the limit one test lowers.
	 */
	private final int viseznak = Algoritam.MAX_BROJ_VISEZNAK;
	private ActivityController<MainMenu> glavni;
	private ActivityController<Kvota> ekran;
	private ExpandableListView lista;

	@Before
	public void pocetak() {
		Ekran.server();
		Help.quit();
		// The ticket is static, so picks left from another test would show as selected.
		MojTiket.clear();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("animation", "da").commit();
		// MainMenu is built first; a test hands MainMenu.activity to MojTiket.addUtakmica.
		glavni = Robolectric.buildActivity(MainMenu.class, new Intent("com.application.mainmenu.MainMenu")).setup();
	}

	@After
	public void kraj() {
		MojTiket.clear();
		Algoritam.MAX_BROJ_VISEZNAK = viseznak;
		StubServer.state().updateError = null;
	}

	/** Opens Kvota with the extras a league-list row click sends (ExpandableListAdapter.openLayout). */
	private Kvota otvori(String idMeca) {
		Intent open = new Intent("com.application.kvote.Kvota");
		open.putExtra("id_sporta", "1");
		open.putExtra("id_meca", idMeca);
		open.putExtra("broj_meca", "101");
		open.putExtra("domacin", "Partizan");
		open.putExtra("gost", "Crvena zvezda");
		open.putExtra("regularnost", "11");
		open.putExtra("pocetak", "01.01. 20:00");
		open.putExtra("urlSport", Ekran.server() + "img/s1.png");
		open.putExtra("urlZemlja", (String) null);
		ekran = Robolectric.buildActivity(Kvota.class, open).setup();
		lista = (ExpandableListView) ekran.get().findViewById(R.id.exp_kvota);
		// Returns once the screen has finished or a "1X" cell is laid out, waiting at most 10 s.
		Ekran.waitFor(() -> ekran.get().isFinishing() || celija("1X") != null);
		return ekran.get();
	}

	/** The pick cell (lay1/layX/lay2) whose tip reads tip. */
	private View celija(String tip) {
		// Settling first lets loading and row layout finish before the search.
		Ekran.settle(100);
		return trazi(lista, tip);
	}

	/**
	 * Depth-first search that returns the first cell in view order whose tip TextView (id name
	 * starting with "tip") reads tip, as that view's grandparent, or null.
	 */
	private static View trazi(View v, String tip) {
		if (v instanceof TextView && tip.equals(((TextView) v).getText().toString())
				&& v.getResources().getResourceEntryName(v.getId()).startsWith("tip"))
			return (View) v.getParent().getParent();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View r = trazi(((ViewGroup) v).getChildAt(i), tip);
				if (r != null) return r;
			}
		return null;
	}

	private boolean oznacena(String tip) {
		// Selected means the cell's background is a ColorDrawable in myColorBlue.
		int boja = ((ColorDrawable) celija(tip).getBackground()).getColor();
		return boja == ekran.get().getResources().getColor(R.color.myColorBlue);
	}

	private String bedz() {
		// The badge views are static on Kvota; when hidden, the count reads as empty.
		return Kvota.txtFooterKrug.getVisibility() == View.VISIBLE ? Kvota.txtFooterBroj.getText().toString() : "";
	}

	@Test
	public void matchOpensWithItsGroupsAndOdds() {
		Kvota kvota = otvori("1001");
		assertEquals("Partizan - Crvena zvezda", ((TextView) kvota.getActionBar().getCustomView()).getText().toString());
		ExpandableListAdapter a = lista.getExpandableListAdapter();
		assertEquals(4, a.getGroupCount());
		String[] grupe = { "Konačan ishod", "Dupla šansa", "Ukupno golova", "Oba tima daju gol" };
		for (int i = 0; i < 4; i++) {
			assertEquals(grupe[i], a.getGroup(i));
			assertTrue(lista.isGroupExpanded(i));
		}
		KvotaStruct ishod = (KvotaStruct) a.getChild(0, 0);
		assertEquals("1 2.10 X 3.20 2 3.30", ishod.getTip1() + " " + ishod.getKvota1() + " " + ishod.getTipX() + " "
				+ ishod.getKvotaX() + " " + ishod.getTip2() + " " + ishod.getKvota2());
		// two odds make one short row; the handicap "0*2.5" shows as "2.5"
		View golovi = celija("3+");
		assertEquals("1.85", ((TextView) golovi.findViewById(R.id.kvotaX)).getText().toString());
		assertEquals("2.5", ((TextView) golovi.findViewById(R.id.hendikep_X)).getText().toString());
		// The third slot is made invisible rather than gone, so it still takes its place in the
		// row.
		assertEquals(View.INVISIBLE, ((View) golovi.getParent()).findViewById(R.id.tip2).getVisibility());
		assertEquals("", bedz());
	}

	@Test
	public void tapAddsThePickAndTapAgainRemovesIt() {
		otvori("1001");
		celija("GG").performClick();
		assertTrue(oznacena("GG"));
		assertEquals("1", bedz());
		UtakmicaListaStruct pik = MojTiket.getMojTiket().get(0).getTipovi_kvote().get(0);
		// The pick records the group name as sifraIgre, its tip and odd, and the game id 9.
		assertEquals("1001 Oba tima daju gol GG 1.75 9", MojTiket.getMojTiket().get(0).getIdMeca() + " " + pik.getSifraIgre()
				+ " " + pik.getTip() + " " + pik.getKvota() + " " + pik.getIdIgre());

		celija("GG").performClick();
		assertFalse(oznacena("GG"));
		assertEquals(0, MojTiket.getCounter());
		assertEquals("", bedz());
	}

	@Test
	public void pickFromAnotherGroupJoinsTheMatchUpToTheLimit() {
		Algoritam.MAX_BROJ_VISEZNAK = 2;
		Kvota kvota = otvori("1001");
		celija("GG").performClick();
		celija("1X").performClick();
		assertTrue(oznacena("GG") && oznacena("1X"));
		// Both picks belong to one match, so the counter and the badge stay at 1.
		assertEquals(1, MojTiket.getCounter());
		assertEquals(2, MojTiket.getMojTiket().get(0).getTipovi_kvote().size());
		assertEquals("1", bedz());

		celija("0-2").performClick();
		// A third pick beyond the limit of 2 is refused with a toast and leaves the ticket
		// unchanged.
		assertEquals(kvota.getString(R.string.uslov_max_broj_viseznak), ShadowToast.getTextOfLatestToast());
		assertFalse(oznacena("0-2"));
		assertEquals(2, MojTiket.getMojTiket().get(0).getTipovi_kvote().size());
	}

	@Test
	public void cellsFollowTheTicketChangedElsewhere() {
		// a quick pick of "1" from the league list is the same pick here
		MojTiket.addUtakmica(MainMenu.activity, "1", "1001", "101", "Partizan - Crvena zvezda", "", "1", "1", "1", "2.10",
				null, null, "1", "11");
		otvori("1001");
		lista.setSelection(0);
		assertTrue(oznacena("1"));
		assertEquals("1", bedz());
		// removed on MyTicket; back on this screen
		MojTiket.removeUtakmica("1001", "1", "2.10");
		// Pause and resume make the screen re-read the ticket, so the cell and the badge clear.
		ekran.pause().resume();
		assertFalse(oznacena("1"));
		assertEquals("", bedz());
	}

	@Test
	public void longPressShowsTheDescriptionWithoutPicking() {
		otvori("1001");
		assertTrue(celija("3+").performLongClick());
		assertEquals("Tri ili više golova na meču", ShadowToast.getTextOfLatestToast());
		assertEquals(0, MojTiket.getCounter());
	}

	@Test
	public void footerItemsLeadToTheirPages() {
		Ekran.start(SplashScreen.class, new Intent());
		assertTrue(Ekran.waitFor(AppData::isSportState));
		String[] meni = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.menu_item);
		int[] dugmad = { R.id.lay_footer_pocetna, R.id.lay_footer_kladjenje, R.id.lay_footer_live };
		// The three footer buttons lead to menu pages 0, 1 and 3 of menu_item, recorded in
		// MainMenu.brFooter.
		int[] strane = { 0, 1, 3 };
		for (int i = 0; i < 3; i++) {
			// MainMenu pauses while Kvota is in front and resumes after Kvota is destroyed, so its
			// title then shows the chosen page.
			glavni.pause();
			Kvota kvota = otvori("1001");
			kvota.findViewById(dugmad[i]).performClick();
			assertTrue(kvota.isFinishing());
			assertEquals(strane[i], MainMenu.brFooter);
			ekran.pause().stop().destroy();
			glavni.resume();
			assertEquals(meni[strane[i]], glavni.get().getActionBar().getTitle());
		}
		Kvota kvota = otvori("1001");
		kvota.findViewById(R.id.lay_footer_moj_tiket).performClick();
		// The ticket button keeps Kvota open and starts MyTicket on top of it.
		assertFalse(kvota.isFinishing());
		Intent open = shadowOf(kvota).getNextStartedActivity();
		assertEquals("com.application.mojtiket.MyTicket",
				kvota.getPackageManager().resolveActivity(open, 0).activityInfo.name);
	}

	@Test
	public void noOddsOrTheUpdateMarkerCloseTheScreen() {
		// Match 9999 has no odds: the json error toast, a finish, and no other screen.
		Kvota prazno = otvori("9999");
		assertTrue(prazno.isFinishing());
		assertEquals(prazno.getString(R.string.json_err), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(prazno).getNextStartedActivity());

		StubServer.state().updateError = "Instalirajte novu verziju";
		Kvota kvota = otvori("1001");
		assertTrue(kvota.isFinishing());
		Intent open = shadowOf(kvota).getNextStartedActivity();
		assertEquals("com.application.update.Update", open.getAction());
		assertEquals("Instalirajte novu verziju", open.getStringExtra("error"));
	}

	private static void sve(View v, String tip, List<View> nadjene) {
		if (v instanceof TextView && tip.equals(((TextView) v).getText().toString())
				&& v.getResources().getResourceEntryName(v.getId()).startsWith("tip"))
			nadjene.add((View) v.getParent().getParent());
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			sve(((ViewGroup) v).getChildAt(i), tip, nadjene);
	}

	@Test
	public void twoBetTypesWithTheSamePickAndOddStaySeparate() {
		// Adds a "Prvo poluvreme" group with pick "1" at 2.10, the same tip and odd as the
		// full-time "1", to the service's odds list.
		StubServer.state().kvote.add(new String[] { "K", "1", "Prvo poluvreme", "11", "1", "Domaćin vodi posle poluvremena", "null", "2.10" });
		try {
			otvori("1001");
			lista.setSelection(0);
			celija("1").performClick();
			// Scrolling to the end lays out the added group, so the last "1" found is its cell.
			lista.setSelection(lista.getCount() - 1);
			Ekran.settle(100);
			List<View> jedinice = new ArrayList<View>();
			sve(lista, "1", jedinice);
			View poluvreme = jedinice.get(jedinice.size() - 1);
			assertEquals("Prvo poluvreme", lista.getExpandableListAdapter().getGroup(4));
			// Same tip and odd in a different group: the half-time cell is not shown as selected.
			assertFalse(((ColorDrawable) poluvreme.getBackground()).getColor() == ekran.get().getResources().getColor(R.color.myColorBlue));
			poluvreme.performClick();
			assertEquals(1, MojTiket.getCounter());
			assertEquals("Konačan ishod", MojTiket.getMojTiket().get(0).getTipovi_kvote().get(0).getSifraIgre());
		} finally {
			// Removes the added row even on failure, so later tests see the usual odds.
			StubServer.state().kvote.remove(StubServer.state().kvote.size() - 1);
		}
	}

	@Test
	public void turningTheScreenWhileTheOddsLoadClosesTheOldDialog() {
		PausedExecutorService preuzimanje = new PausedExecutorService();
		// The paused executor holds the loading task, so its dialog is still showing when the
		// screen is recreated.
		ShadowPausedAsyncTask.overrideExecutor(preuzimanje);
		Intent open = new Intent("com.application.kvote.Kvota");
		open.putExtra("id_meca", "1001");
		ekran = Robolectric.buildActivity(Kvota.class, open).setup();
		Dialog stari = ShadowDialog.getLatestDialog();
		assertTrue(stari.isShowing());
		ekran.recreate();
		assertFalse(stari.isShowing());
		// The override is cleared, then the held tasks run and their results are delivered, so
		// nothing is left pending for the next test.
		ShadowPausedAsyncTask.overrideExecutor(null);
		preuzimanje.runAll();
		Ekran.settle(500);
	}
}

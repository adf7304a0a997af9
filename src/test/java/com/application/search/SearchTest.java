/*
 * Drives match search from MainMenu's action bar under Robolectric against the stub, reusing
 * VremenskaTest's glavni, meni and redovi. trazi submits a query, starts the Search activity that
 * MainMenu asked for, and waits until its list has an adapter or a toast has appeared; tests then
 * compare the rows redovi reports. MojTiket, MainMenu.brFooter and MenuFragment.selected_tab_index
 * are static, so the slip is cleared before and after each test, and the footer value and tab
 * index are reset after it.
 */
package com.application.search;

import static com.application.vremenska.VremenskaTest.glavni;
import static com.application.vremenska.VremenskaTest.meni;
import static com.application.vremenska.VremenskaTest.redovi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import com.application.Ekran;
import com.application.kvote.Kvota;
import com.application.mainmenu.MainMenu;
import com.application.mainmenu.MenuFragment;
import com.application.mojtiket.MojTiket;
import com.valvovel.android.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Match search from the main screen's action bar (Search, GetSearch, SearchAdapter). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void pocni() {
		Ekran.server();
		MojTiket.clear();
	}

	@After
	public void ocisti() {
		MojTiket.clear();
		MainMenu.brFooter = -1;
		MenuFragment.selected_tab_index = 0;
	}

	/** Types the query into the action bar's search field, submits it and opens the Search screen it starts. */
	private static Search trazi(MainMenu m, String upit) {
		SearchView sv = (SearchView) meni(m.getWindow().getDecorView()).getMenu().findItem(R.id.action_search).getActionView();
		// Submitting with true makes MainMenu start Search, whose intent the next line takes.
		sv.setQuery(upit, true);
		Search s = Ekran.start(Search.class, shadowOf(m).getNextStartedActivity());
		ListView l = s.findViewById(R.id.list_view_search);
		// A query with no hits ends with a toast, so either sign ends the wait; the result of the
		// wait is not asserted here.
		Ekran.waitFor(() -> l.getAdapter() != null || ShadowToast.getLatestToast() != null);
		return s;
	}

	@Test
	public void imeTimaNalaziNjegoveMeceve() {
		Search s = trazi(glavni(), "Crvena zvezda");
		assertEquals(List.of("101", "201"), redovi(s.findViewById(R.id.list_view_search)));
	}

	@Test
	public void naStraniKladjenjaTraziIzabraniSport() {
		MainMenu m = glavni();
		m.findViewById(R.id.btn_kladjenje).performClick();
		Ekran.settle(300);
		m.getActionBar().selectTab(m.getActionBar().getTabAt(1));
		// On the betting page with tab 1 selected, "partizan" finds only match 201.
		Search s = trazi(m, "partizan");
		assertEquals(List.of("201"), redovi(s.findViewById(R.id.list_view_search)));
	}

	@Test
	public void bezPogotkaPraznaListaIPoruka() {
		Search s = trazi(glavni(), "nepostoji");
		assertEquals(List.of(), redovi(s.findViewById(R.id.list_view_search)));
		assertEquals("Nema rezultata pretrage.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void izborStizeDoTiketaIDodirOtvaraKvote() {
		MainMenu m = glavni();
		Search s = trazi(m, "Arsenal");
		ListView l = s.findViewById(R.id.list_view_search);
		redovi(l);
		// Tapping X on the first row puts its 3.60 odds on the slip and updates Search's static
		// footer badge and count.
		l.getChildAt(0).findViewById(R.id.layoutX).performClick();
		assertEquals(View.VISIBLE, Search.txtFooterKrug.getVisibility());
		assertEquals("1", Search.txtFooterBroj.getText().toString());
		assertEquals("3.60", MojTiket.getMojTiket().get(0).getTipovi_kvote().get(0).getKvota());

		// Tapping the row itself starts Kvota with the match id 1101.
		l.performItemClick(l.getChildAt(0), 0, 0);
		Intent kvote = shadowOf(s).getNextStartedActivity();
		assertEquals(Kvota.class.getName(), s.getPackageManager().resolveActivity(kvote, 0).activityInfo.name);
		assertEquals("1101", kvote.getStringExtra("id_meca"));
	}

	/** Opened with no extras: back and the action bar's home button leave the screen, as from the home page. */
	@Test
	public void bezPodatakaNazadIPocetnaZatvaraju() {
		glavni();
		Search s = Ekran.start(Search.class, new Intent("com.application.search.Search"));
		s.onBackPressed();
		assertTrue(s.isFinishing());
		assertEquals(0, MainMenu.brFooter);
		// Set back to -1 between the two ways out, so the 0 seen after home comes from that path
		// and is not left over from back.
		MainMenu.brFooter = -1;
		s = Ekran.start(Search.class, new Intent("com.application.search.Search"));
		assertTrue(shadowOf(s).clickMenuItem(android.R.id.home));
		assertTrue(s.isFinishing());
		assertEquals(0, MainMenu.brFooter);
	}
}

package com.application.vremenska;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.application.Ekran;
import com.application.SplashScreen;
import com.application.json.adapter.ExpandableListVremenska;
import com.application.json.phpstruct.VremenskaJson;
import com.application.kvote.Kvota;
import com.application.mainmenu.MainMenu;
import com.application.mainmenu.MenuFragment;
import com.application.mojtiket.MojTiket;
import com.application.mojtiket.MyTicket;
import com.application.stubserver.Stanje;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Matches by time from the main screen: all sports (VremenskaAll) and the chosen sport (Vremenska). */
@RunWith(RobolectricTestRunner.class)
public class VremenskaTest {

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

	/** The README's start: SplashScreen, yes to the 18+ question, the main screen it opens. */
	public static MainMenu glavni() {
		SplashScreen s = Ekran.start(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
		Ekran.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ekran.waitFor(s::isFinishing);
		return Ekran.start(MainMenu.class, shadowOf(s).getNextStartedActivity());
	}

	/** The action bar's menu, as the screen shows it. */
	public static ActionMenuView meni(View v) {
		if (v instanceof ActionMenuView) return (ActionMenuView) v;
		for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
			ActionMenuView a = meni(((ViewGroup) v).getChildAt(k));
			if (a != null) return a;
		}
		return null;
	}

	/** Lays the list out tall and reads its rows: a sport header as "name count", a match by its number. */
	public static List<String> redovi(ViewGroup lista) {
		lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
		lista.layout(0, 0, 1080, 6000);
		List<String> r = new ArrayList<>();
		for (int k = 0; k < lista.getChildCount(); k++) {
			View red = lista.getChildAt(k);
			TextView sport = red.findViewById(R.id.txtTitleVremenska);
			r.add(sport != null ? sport.getText() + " " + ((TextView) red.findViewById(R.id.txtDescription)).getText()
					: ((TextView) red.findViewById(R.id.txt_moj_tiket_pocetak_meca)).getText().toString());
		}
		return r;
	}

	/** Picks a window in the time dialog and opens the screen it starts. */
	private static <T extends Activity> T prozor(MainMenu m, int dugme, Class<T> ekran) {
		((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(dugme).performClick();
		return Ekran.start(ekran, shadowOf(m).getNextStartedActivity());
	}

	private static VremenskaAll sviUTriSata() {
		MainMenu m = glavni();
		m.findViewById(R.id.btn_teletekst).performClick();
		VremenskaAll v = prozor(m, R.id.btn_tri_sata, VremenskaAll.class);
		ExpandableListView l = v.findViewById(R.id.vremenska_exp_list);
		Ekran.waitFor(() -> l.getExpandableListAdapter() != null);
		for (int g = 0; g < l.getExpandableListAdapter().getGroupCount(); g++) l.expandGroup(g);
		return v;
	}

	@Test
	public void sviSportoviUTriSataPoSportu() {
		VremenskaAll v = sviUTriSata();
		// the matches of the next 3 hours, one group per sport in order of the first start
		assertEquals(List.of("Fudbal 2", "101", "111", "Tenis 1", "301", "Košarka 1", "201"),
				redovi(v.findViewById(R.id.vremenska_exp_list)));
	}

	@Test
	public void izabraniSportUTriDana() {
		MainMenu m = glavni();
		m.findViewById(R.id.btn_kladjenje).performClick();
		Ekran.settle(300);
		m.getActionBar().selectTab(m.getActionBar().getTabAt(1));
		meni(m.getWindow().getDecorView()).getMenu().performIdentifierAction(R.id.action_vremenska, 0);
		Vremenska v = prozor(m, R.id.btn_tri_dana, Vremenska.class);
		ListView l = v.findViewById(R.id.vremenska_list);
		Ekran.waitFor(() -> l.getAdapter() != null);
		assertEquals("Košarka", v.getActionBar().getTitle());
		assertEquals(List.of("201", "211", "202", "212"), redovi(l));
		l.getChildAt(1).findViewById(R.id.layout1).performClick();
		assertEquals("1", Vremenska.txtFooterBroj.getText().toString());
		assertEquals("Lakers - Celtics", MojTiket.getMojTiket().get(0).getUtakmica());
	}

	@Test
	public void izboriStizuDoTiketaIDodirOtvaraKvote() {
		VremenskaAll v = sviUTriSata();
		ExpandableListView l = v.findViewById(R.id.vremenska_exp_list);
		redovi(l);
		l.getChildAt(2).findViewById(R.id.layout2).performClick();
		Ekran.settle(100);
		assertEquals(View.VISIBLE, VremenskaAll.txtFooterKrug.getVisibility());
		assertEquals("1", VremenskaAll.txtFooterBroj.getText().toString());
		assertEquals("Arsenal - Chelsea", MojTiket.getMojTiket().get(0).getUtakmica());
		redovi(l);
		l.getChildAt(2).findViewById(R.id.layout2).performClick();
		Ekran.settle(100);
		assertEquals(View.GONE, VremenskaAll.txtFooterKrug.getVisibility());
		assertEquals(0, MojTiket.getCounter());

		l.performItemClick(l.getChildAt(4), 4, 0);
		Intent kvote = shadowOf(v).getNextStartedActivity();
		assertEquals(Kvota.class.getName(), v.getPackageManager().resolveActivity(kvote, 0).activityInfo.name);
		assertEquals("3001", kvote.getStringExtra("id_meca"));
	}

	@Test
	public void prazanProzorJavljaIZatvara() {
		Stanje st = StubServer.state();
		List<Stanje.Mec> svi = new ArrayList<>(st.mecevi);
		st.mecevi.removeIf(c -> c.pocetak < System.currentTimeMillis() + 3 * 3600000L);
		try {
			VremenskaAll v = sviUTriSata();
			assertEquals("Trenutno nema podataka.", ShadowToast.getTextOfLatestToast());
			assertTrue(v.isFinishing());
		} finally {
			st.mecevi.clear();
			st.mecevi.addAll(svi);
		}
	}

	/** Basketball's matches of the next 3 days, opened from the main screen as its time dialog does. */
	private static ActivityController<Vremenska> kosarka() {
		glavni();
		Intent i = new Intent("com.application.vremenska.Vremenska");
		i.putExtra("sport_id", "2");
		i.putExtra("sport", "Košarka");
		i.putExtra("time", "72");
		ActivityController<Vremenska> c = Robolectric.buildActivity(Vremenska.class, i).setup();
		ListView l = c.get().findViewById(R.id.vremenska_list);
		Ekran.waitFor(() -> l.getAdapter() != null);
		return c;
	}

	/** A footer tab picked on the ticket screen opened from here closes this screen on return. */
	@Test
	public void tabSaTiketaZatvaraEkran() {
		ActivityController<Vremenska> c = kosarka();
		Vremenska v = c.get();
		v.findViewById(R.id.lay_footer_moj_tiket).performClick();
		c.pause();
		MyTicket t = Ekran.start(MyTicket.class, shadowOf(v).getNextStartedActivity());
		t.findViewById(R.id.lay_footer_pocetna).performClick();
		c.resume();
		assertTrue(v.isFinishing());
	}

	/** A row recycled for a match with two games shows no third odd, and tapping that cell adds nothing. */
	@Test
	public void recikliranRedBezTreceIgre() {
		ListView l = kosarka().get().findViewById(R.id.vremenska_list);
		ExpandableListVremenska a = (ExpandableListVremenska) l.getAdapter();
		((VremenskaJson) a.getItem(1)).getJson_def_igre().remove(2);
		View red = a.getView(0, null, l);
		assertEquals("2.20", ((TextView) red.findViewById(R.id.txt_mecevi_kvota_2)).getText().toString());
		a.getView(1, red, l);
		assertEquals("", ((TextView) red.findViewById(R.id.txt_mecevi_kvota_2)).getText().toString());
		red.findViewById(R.id.layout2).performClick();
		assertEquals(0, MojTiket.getCounter());
	}

	/** Drawing the rows tells the list nothing changed, so it is not laid out again and again. */
	@Test
	public void crtanjeRedovaNeJavljaPromenu() {
		ExpandableListView l = sviUTriSata().findViewById(R.id.vremenska_exp_list);
		int[] promene = { 0 };
		l.getExpandableListAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				promene[0]++;
			}
		});
		assertEquals(7, redovi(l).size());
		assertEquals(0, promene[0]);
	}
}

/*
 * Builds Tiket objects directly after logging in as korisnik1, so the limits come from that user's
 * parameters, and checks combination counts, odds, wins, limits and the bonus. mecevi() and
 * sekcije() turn compact arguments into the match and section lists that Tiket takes. odbija()
 * expects construction to throw a given exception whose message equals a string resource with its
 * "@" filled in.
 */
package com.application.kombinatorika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.application.Ekran;
import com.application.kombinatorika.exceptions.EmptyTiketException;
import com.application.kombinatorika.exceptions.EmptyUplataException;
import com.application.kombinatorika.exceptions.LengthSectionException;
import com.application.kombinatorika.exceptions.SizeSectionException;
import com.application.kombinatorika.struct.ParStruct;
import com.application.kombinatorika.struct.UtakmicaStruct;
import com.valvovel.android.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The combination rules with korisnik1's limits from the replacement service (stake 20..500000, single 50, 2 per combination). */
@RunWith(RobolectricTestRunner.class)
public class TiketTest {

	private Activity activity;

	@Before
	public void login() {
		// Ekran.login waits until UserData and UserParams are set, so each Tiket built below sees
		// korisnik1's limits.
		activity = Ekran.login("korisnik1", "lozinka123");
	}

	/** One match per argument, its picks' odds split by ';'. */
	private static ArrayList<UtakmicaStruct> mecevi(String... kvote) {
		ArrayList<UtakmicaStruct> tiket = new ArrayList<UtakmicaStruct>();
		for (String mec : kvote) {
			ArrayList<ParStruct> tipovi = new ArrayList<ParStruct>();
			for (String k : mec.split(";"))
				tipovi.add(new ParStruct<String>("1", k));
			// Each match's id and number are its index as text, each pick's first value is "1",
			// and every match is sport 1.
			UtakmicaStruct u = new UtakmicaStruct(String.valueOf(tiket.size()), String.valueOf(tiket.size()), "Mec", tipovi);
			u.setIdSporta("1");
			tiket.add(u);
		}
		return tiket;
	}

	/** Sections from the top of the ticket, each {system, system..., matches}. */
	private static ArrayList<ArrayList<ParStruct>> sekcije(int[]... s) {
		ArrayList<ArrayList<ParStruct>> lista = new ArrayList<ArrayList<ParStruct>>();
		for (int[] sekcija : s) {
			ArrayList<ParStruct> parovi = new ArrayList<ParStruct>();
			for (int i = 0; i < sekcija.length - 1; i++)
				parovi.add(new ParStruct<Integer>(sekcija[i], sekcija[sekcija.length - 1]));
			lista.add(parovi);
		}
		return lista;
	}

	private Tiket tiket(ArrayList<UtakmicaStruct> mecevi, ArrayList<ArrayList<ParStruct>> sekcije, double uplata) throws Exception {
		return new Tiket(activity, mecevi, sekcije, uplata);
	}

	/** The refusal with the text of poruka, its "@" filled with granica. */
	private void odbija(Class<?> vrsta, int poruka, String granica, ArrayList<UtakmicaStruct> mecevi, ArrayList<ArrayList<ParStruct>> sekcije, double uplata) {
		try {
			tiket(mecevi, sekcije, uplata);
			// fail() throws AssertionError, which is an Error, so the catch below does not swallow
			// it, and a ticket that builds without throwing fails the test.
			fail();
		} catch (Exception e) {
			assertEquals(vrsta, e.getClass());
			// With an empty granica, any "@" in the text is simply removed.
			assertEquals(activity.getString(poruka).replace("@", granica), e.getMessage());
		}
	}

	@Test
	public void sectionsSystemsAndPicksMakeTheCombinations() throws Exception {
		ArrayList<UtakmicaStruct> mecevi = mecevi("1.50;3.00", "2.00", "4.00", "1.25", "2.00");
		// 2/3 over the first three (a match with two picks counts twice), the other two must all win
		Tiket t = tiket(mecevi, sekcije(new int[] { 2, 3 }), 100);
		assertEquals(Arrays.asList("2/3", "2/2"), t.getSekcije());
		assertEquals(5, t.getBrojKombinacija());
		assertEquals(7.5, t.getMinKvota(), 0);
		assertEquals(30, t.getMaxKvota(), 0);
		assertEquals(87.5, t.getUkupnaKvota(), 0);
		assertEquals(150, t.getMinDobitak(), 0);
		assertEquals(1750, t.getUkupanDobitak(), 0);

		// Adding 3/3 adds the two combinations of all three first matches, making 7. Sections
		// multiply: 1/2 and 2/2 over matches 1-2 give 3+2 = 5, 1/3 over the rest gives 3, so 15.
		assertEquals(7, tiket(mecevi, sekcije(new int[] { 2, 3, 3 }), 100).getBrojKombinacija());
		assertEquals(15, tiket(mecevi, sekcije(new int[] { 1, 2, 2 }, new int[] { 1, 3 }), 100).getBrojKombinacija());
	}

	@Test
	public void stakeLimitsAndTheWinCap() throws Exception {
		// The limit appears in the message as a formatted double, hence "500000.0".
		odbija(EmptyUplataException.class, R.string.algoritam_tiket_msg_8, "500000.0", mecevi("2.00", "2.00"), sekcije(), 500001);
		odbija(EmptyUplataException.class, R.string.algoritam_tiket_msg_9, "50.0", mecevi("2.00"), sekcije(), 30);
		// 2/6 over six matches is 15 combinations; at 2 each the minimum stake is 30, above the 25
		// offered.
		odbija(EmptyUplataException.class, R.string.algoritam_tiket_msg_10, "30.0", mecevi("2.00", "2.00", "2.00", "2.00", "2.00", "2.00"),
				sekcije(new int[] { 2, 6 }), 25);
		// 1000 × 1000 on a stake of 1000 would pay 10^9, yet both wins come out at 500000.
		Tiket t = tiket(mecevi("1000", "1000"), sekcije(), 1000);
		assertEquals(500000, t.getMinDobitak(), 0);
		assertEquals(500000, t.getUkupanDobitak(), 0);
	}

	@Test
	public void refusedTickets() {
		String[] trideset1 = new String[31];
		Arrays.fill(trideset1, "1.50");
		odbija(EmptyTiketException.class, R.string.algoritam_tiket_msg_3, "", mecevi(trideset1), sekcije(), 100);
		int[] singl = { 1, 1 };
		// Six sections of one match each are refused on their count.
		odbija(SizeSectionException.class, R.string.algoritam_tiket_msg_5, "", mecevi("2", "2", "2", "2", "2", "2"),
				sekcije(singl, singl, singl, singl, singl, singl), 100);
		odbija(EmptyUplataException.class, R.string.algoritam_tiket_msg_6, "", mecevi("2.00", "2.00"), sekcije(), 0);
	}

	@Test
	public void sectionsLongerThanTheTicketAreRefused() {
		// Two sections of two matches need four matches, but the ticket has only two.
		odbija(LengthSectionException.class, R.string.algoritam_tiket_msg_4, "", mecevi("2.00", "2.00"), sekcije(new int[] { 1, 2 }, new int[] { 1, 2 }), 100);
	}

	@Test
	public void bonusOnlyForAnExactCountOfMatchesAtTheSportsMinimumOdds() throws Exception {
		// five matches earn 1.05, but one under the minimum 1.20 leaves four: no bonus, the win itself
		Tiket t = tiket(mecevi("2.00", "2.00", "2.00", "2.00", "1.10"), sekcije(), 100);
		assertEquals(t.getUkupanDobitak(), t.getBonus(), 0);
		// six is between the table's five and seven: no bonus either
		t = tiket(mecevi("2.00", "2.00", "2.00", "2.00", "2.00", "2.00"), sekcije(), 100);
		// 2.00^6 × 100 = 6400, equal to the win, so nothing is added as a bonus.
		assertEquals(6400, t.getBonus(), 0);
	}
}

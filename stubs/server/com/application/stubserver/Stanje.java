package com.application.stubserver;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the service's database: the catalogue read from data.txt (match times relative
 * to the start), users and their sessions, balances, deposits, payout announcements, transactions
 * and tickets, all in memory. Tests reach it through StubServer.state() and may change any public
 * field; requests are answered while holding this object's lock.
 */
public class Stanje {

	/** When set, getsports and the other catalogue lists add {"errorcode":"200","error":updateError}. */
	public String updateError;
	/** A ticket whose stake reaches this goes to approval ("2"); sent as na_koliko_zvoni of klasa "4". */
	public double approvalLimit = 1000;
	/** What ticketapproval answers: "odobren", "odbijen", "ponovo" or "izmene". */
	public String approvalAnswer = "odobren";
	/** For "izmene": the new stake (null keeps the old one) and the new odds {broj_meca, kvota1, kvota2, kvota3, ide_u_bonus}. */
	public String noviUlog;
	public final List<String[]> noveKvote = new ArrayList<>();
	/** Results: broj_meca -> {rezultat, winning id_igre...}; a ticket is decided once all its matches have one. */
	public final Map<String, String[]> rezultati = new LinkedHashMap<>();
	/** The raw query of each request to the service, in order (what an access log keeps). */
	public final List<String> upiti = new ArrayList<>();
	/** When not 0, the service answers every action with this HTTP status (e.g. 503, down). */
	public int kvar;

	public final List<Sport> sportovi = new ArrayList<>();
	public final List<Zemlja> zemlje = new ArrayList<>();
	public final List<Liga> lige = new ArrayList<>();
	public final List<Mec> mecevi = new ArrayList<>();
	/** Further odds per sport (K lines of data.txt). */
	public final List<String[]> kvote = new ArrayList<>();
	public final Map<String, Korisnik> korisnici = new LinkedHashMap<>();

	private int brojac = 500;

	public static class Sport { public String ids, sport, boja; }
	public static class Zemlja { public Sport sport; public String idz, zemlja, boja; }
	public static class Liga { public Zemlja zemlja; public String id_takmicenja, naziv; }
	public static class Mec {
		public Liga liga;
		public String id_meca, broj_meca, domacin, gost, regularnost;
		public long pocetak;
		/** K1, KX, K2 ("null" = no odd). */
		public String[] kvote;
	}

	public static class Korisnik {
		public String ime, prezime, maticni_broj, datum_rodjenja, email, korisnicko_ime, lozinka,
				tel1, tel2, tel3, grad, zemlja, id_clana, userkey, privatekey;
		public boolean prijavljen;
		public double saldo, rezervisano;
		/** {vreme, izlaz, ulaz, saldo, opis}, newest first. */
		public final List<Map<String, Object>> promene = new ArrayList<>();
		/** Pending deposits {id_uplate, iznos, datum, opis, pin}. */
		public final List<Map<String, Object>> uplate = new ArrayList<>();
		/** Payout announcements {id_najave, kod, vazi_do, iznos}. */
		public final List<Map<String, Object>> najave = new ArrayList<>();
		public final List<Tiket> tiketi = new ArrayList<>();

		void promena(double ulaz, double izlaz, String opis) {
			saldo += ulaz - izlaz;
			promene.add(0, StubServer.m("vreme", vreme(System.currentTimeMillis()), "izlaz", iznos(izlaz),
					"ulaz", iznos(ulaz), "saldo", iznos(saldo), "opis", opis));
		}
	}

	public static class Tiket {
		public String id_tiketa, broj_tiketa, datum, sistem, brkomb, maxDobitak, noviUlog;
		/** "0" waiting for approval, "1" paid, "2" refused. */
		public String odobrenje = "0";
		public double ulog;
		public final List<String> mecevi = new ArrayList<>();
		public final List<String[]> tipovi = new ArrayList<>(), kvote = new ArrayList<>();
	}

	Stanje() {
		long sad = System.currentTimeMillis();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(
				Stanje.class.getResourceAsStream("data.txt"), StandardCharsets.UTF_8))) {
			for (String red; (red = r.readLine()) != null;) {
				String[] p = red.split("\\|");
				if (red.startsWith("S|")) {
					Sport s = new Sport(); s.ids = p[1]; s.sport = p[2]; s.boja = p[3]; sportovi.add(s);
				} else if (red.startsWith("Z|")) {
					Zemlja z = new Zemlja(); z.sport = sport(p[1]); z.idz = p[2]; z.zemlja = p[3]; z.boja = p[4]; zemlje.add(z);
				} else if (red.startsWith("L|")) {
					Liga l = new Liga(); l.zemlja = zemlja(p[1]); l.id_takmicenja = p[2]; l.naziv = p[3]; lige.add(l);
				} else if (red.startsWith("M|")) {
					Mec m = new Mec();
					for (Liga l : lige) if (l.id_takmicenja.equals(p[1])) m.liga = l;
					m.id_meca = p[2]; m.broj_meca = p[3]; m.domacin = p[4]; m.gost = p[5]; m.regularnost = p[7];
					long n = Long.parseLong(p[6].substring(0, p[6].length() - 1));
					m.pocetak = sad + n * 60000 * (p[6].endsWith("d") ? 1440 : p[6].endsWith("h") ? 60 : 1);
					m.kvote = new String[] { p[8], p[9], p[10] };
					mecevi.add(m);
				} else if (red.startsWith("K|")) {
					kvote.add(p);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("data.txt", e);
		}
		Korisnik k = noviKorisnik("korisnik1", "lozinka123");
		k.ime = "Petar"; k.prezime = "Petrović"; k.maticni_broj = "0101990710008"; k.datum_rodjenja = "01.01.1990";
		k.email = "petar@example.com"; k.tel1 = "0641234567"; k.grad = "Beograd";
		k.promena(5000, 0, "Uplata na šalteru");
		k.uplate.add(StubServer.m("id_uplate", String.valueOf(++brojac), "iznos", "1000.00",
				"datum", vreme(sad), "opis", "Uplata na šalteru Beograd 1", "pin", "1234"));
	}

	/** A new user with stable keys and empty profile fields. */
	public Korisnik noviKorisnik(String korisnickoIme, String lozinka) {
		Korisnik k = new Korisnik();
		k.korisnicko_ime = korisnickoIme; k.lozinka = lozinka;
		k.ime = k.prezime = k.maticni_broj = k.datum_rodjenja = k.email = k.tel1 = k.tel2 = k.tel3 = k.grad = "";
		k.zemlja = "Srbija";
		k.id_clana = String.valueOf(1000 + korisnici.size() + 1);
		k.userkey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		k.privatekey = UUID.randomUUID().toString().replace("-", "");
		korisnici.put(korisnickoIme, k);
		return k;
	}

	/** Sets the result of a match: its text (e.g. "2:1") and the id_igre that won. */
	public void rezultat(String brojMeca, String rezultat, String... dobitniIdIgre) {
		String[] r = new String[dobitniIdIgre.length + 1];
		r[0] = rezultat;
		System.arraycopy(dobitniIdIgre, 0, r, 1, dobitniIdIgre.length);
		rezultati.put(brojMeca, r);
	}

	public Sport sport(String ids) {
		for (Sport s : sportovi) if (s.ids.equals(ids)) return s;
		return null;
	}

	public Zemlja zemlja(String idz) {
		for (Zemlja z : zemlje) if (z.idz.equals(idz)) return z;
		return null;
	}

	public Mec mec(String brojMeca) {
		for (Mec m : mecevi) if (m.broj_meca.equals(brojMeca)) return m;
		return null;
	}

	Korisnik sesija(String userkey) {
		for (Korisnik k : korisnici.values()) if (k.prijavljen && k.userkey.equals(userkey)) return k;
		return null;
	}

	String noviId() {
		return String.valueOf(++brojac);
	}

	static String iznos(double d) {
		return String.format(Locale.US, "%.2f", d);
	}

	static String vreme(long t) {
		return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date(t));
	}
}

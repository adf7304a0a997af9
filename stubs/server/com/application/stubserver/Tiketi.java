package com.application.stubserver;

import static com.application.stubserver.StubServer.decimalni;
import static com.application.stubserver.StubServer.greska;
import static com.application.stubserver.StubServer.m;
import static com.application.stubserver.Stanje.iznos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.application.stubserver.Stanje.Korisnik;
import com.application.stubserver.Stanje.Mec;
import com.application.stubserver.Stanje.Tiket;

/**
 * Stands in for the service's ticket actions: submitticket (the Kobasica string), ticketapproval,
 * answerchanges, getmytickets and getticket. All are signed with sha1(uk + ts + privatekey).
 */
class Tiketi {

	static List<?> akcija(Stanje s, String a, Map<String, String> q) {
		Korisnik k = StubServer.potpis(s, q, "", "", true);
		if (k == null) return greska("10", Nalog.SESIJA);
		if (a.equals("submitticket")) return uplata(s, k, q);
		if (a.equals("getmytickets")) {
			List<Object> l = new ArrayList<>();
			for (Tiket t : k.tiketi) {
				if (!t.odobrenje.equals("1")) continue;
				String[] ishod = ishod(s, t);
				l.add(m("id_tiketa", t.id_tiketa, "broj_tiketa", t.broj_tiketa, "brkomb", t.brkomb, "ulog", iznos(t.ulog),
						"br_meceva", String.valueOf(t.mecevi.size()), "isplacen", "0", "odobrenje", t.odobrenje, "datum", t.datum,
						"pogodak", ishod[0], "pogodak_kb", "0", "dobitak", ishod[1], "max_dobitak", t.maxDobitak, "baza", "1"));
			}
			return l;
		}
		Tiket t = null;
		for (Tiket x : k.tiketi)
			if (x.broj_tiketa.equals(q.getOrDefault("broj", q.get("broj_tiketa"))) || x.id_tiketa.equals(q.get("id_tiketa"))) t = x;
		if (a.equals("getticket")) return t == null ? List.of() : redovi(s, t);
		if (a.equals("ticketapproval")) {
			String odg = t == null || t.odobrenje.equals("2") ? "odbijen" : t.odobrenje.equals("1") ? "odobren" : s.approvalAnswer;
			String tekst = t == null ? "Tiket ne postoji." : "Tiket je odbijen.";
			List<Object> nove = new ArrayList<>();
			if (odg.equals("odobren") && t.odobrenje.equals("0")) {
				if (k.saldo < t.ulog) { odg = "odbijen"; tekst = "Nemate dovoljno sredstava na računu."; } else plati(k, t);
			}
			if (odg.equals("odobren")) tekst = "Tiket je odobren i uplaćen.";
			else if (odg.equals("odbijen") && t != null) t.odobrenje = "2";
			else if (odg.equals("ponovo")) tekst = "Tiket čeka odobrenje.";
			else if (odg.equals("izmene")) {
				tekst = "Organizator je izmenio uslove tiketa.";
				t.noviUlog = s.noviUlog != null ? s.noviUlog : iznos(t.ulog);
				for (String[] n : s.noveKvote)
					nove.add(m("broj_meca", n[0], "kvota1", n[1], "kvota2", n[2], "kvota3", n[3], "ide_u_bonus", n[4]));
			}
			return List.of(m("errorcode", odg, "error", tekst, "response", odg.equals("izmene") ? "Prihvatate li nove uslove?" : "",
					"ulog", t != null && t.noviUlog != null ? t.noviUlog : t != null ? iznos(t.ulog) : "0.00", "nove_kvote", nove));
		}
		// answerchanges
		if (t == null || !t.odobrenje.equals("0")) return greska("0", "Tiket ne postoji ili je već obrađen.");
		if (!"1".equals(q.get("odgovor"))) {
			t.odobrenje = "2";
			return greska("0", q.containsKey("okidac") ? "Vreme za odgovor je isteklo, tiket nije uplaćen." : "Izmene su odbijene, tiket nije uplaćen.");
		}
		double ulog = decimalni(t.noviUlog != null ? t.noviUlog : iznos(t.ulog));
		if (k.saldo < ulog) {
			t.odobrenje = "2";
			return greska("0", "Nemate dovoljno sredstava na računu.");
		}
		for (String[] n : s.noveKvote) {
			int i = t.mecevi.indexOf(n[0]);
			for (int j = 0; i >= 0 && j < 3 && j < t.kvote.get(i).length; j++)
				if (!n[j + 1].isEmpty() && !n[j + 1].equals("null")) t.kvote.get(i)[j] = n[j + 1];
		}
		t.ulog = ulog;
		if (q.containsKey("maxDobitak")) t.maxDobitak = iznos(decimalni(q.get("maxDobitak")));
		plati(k, t);
		return greska("1", "Tiket je uplaćen sa novim uslovima.");
	}

	/** submitticket: checks the balance, the limits and every pick; pays or sends to approval. */
	private static List<?> uplata(Stanje s, Korisnik k, Map<String, String> q) {
		String broj = q.getOrDefault("brojTiketa", "");
		String[] sif = q.getOrDefault("contentSif", "").split("@"), tip = q.getOrDefault("contentTip", "").split("@"),
				kv = q.getOrDefault("contentOdds", "").split("@");
		double ulog = decimalni(q.getOrDefault("ulog", ""));
		if (broj.isEmpty() || sif[0].isEmpty() || sif.length != tip.length || sif.length != kv.length || !(ulog > 0))
			return odgovor("3", "Neispravan tiket.", broj);
		if (ulog > k.saldo) return odgovor("20", "Nemate dovoljno sredstava na računu.", broj);
		if (ulog < Nalog.MIN_UPLATA || ulog > Nalog.MAX_UPLATA || (sif.length == 1 && ulog < Nalog.MIN_UPLATA_SINGL))
			return odgovor("21", "Uplata je van vaših ograničenja.", broj);
		Tiket t = new Tiket();
		for (int i = 0; i < sif.length; i++) {
			Mec c = s.mec(sif[i]);
			String[] tipovi = tip[i].split(";"), kvote = kv[i].split(";");
			if (c == null || c.pocetak <= System.currentTimeMillis()) return odgovor("22", "Meč " + sif[i] + " više nije u ponudi.", broj);
			for (int j = 0; j < tipovi.length; j++) {
				Map<String, Object> o = igra(c, tipovi[j]);
				if (o == null || j >= kvote.length || Math.abs(decimalni((String) o.get("kvota")) - decimalni(kvote[j])) > 0.001)
					return odgovor("22", "Kvota na meču " + sif[i] + " je promenjena.", broj);
			}
			t.mecevi.add(sif[i]);
			t.tipovi.add(tipovi);
			t.kvote.add(kvote);
		}
		t.id_tiketa = s.noviId();
		t.broj_tiketa = broj;
		t.datum = Stanje.vreme(System.currentTimeMillis());
		t.sistem = q.getOrDefault("contentSis", "");
		t.brkomb = q.getOrDefault("brkomb", "1");
		t.maxDobitak = iznos(decimalni(q.getOrDefault("maxDobitak", "0")));
		t.ulog = ulog;
		k.tiketi.add(0, t);
		if (ulog >= s.approvalLimit) return odgovor("2", "Tiket čeka odobrenje.", broj);
		plati(k, t);
		return odgovor("1", "Tiket je uplaćen.", broj);
	}

	private static List<?> odgovor(String kod, String tekst, String broj) {
		return List.of(m("errorcode", kod, "error", tekst, "broj_tiketa", broj));
	}

	private static void plati(Korisnik k, Tiket t) {
		k.promena(0, t.ulog, "Uplata tiketa " + t.broj_tiketa);
		t.odobrenje = "1";
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> igra(Mec c, String idIgre) {
		for (Object o : StubServer.detalji(c)) if (((Map<String, Object>) o).get("id_igre").equals(idIgre)) return (Map<String, Object>) o;
		return null;
	}

	/**
	 * {pogodak, dobitak}: "0" while a match has no result, then "1" won or "2" lost. Per section
	 * "k1+k2/n", every k-subset of its n matches is a combination, and each match adds the sum of
	 * its winning odds; the stake is split evenly over brkomb combinations.
	 */
	private static String[] ishod(Stanje s, Tiket t) {
		int n = t.mecevi.size(), poc = 0;
		double[] w = new double[n];
		for (int i = 0; i < n; i++) {
			String[] r = s.rezultati.get(t.mecevi.get(i));
			if (r == null) return new String[] { "0", "0.00" };
			for (int j = 0; j < t.tipovi.get(i).length; j++)
				if (Arrays.asList(r).subList(1, r.length).contains(t.tipovi.get(i)[j])) w[i] += decimalni(t.kvote.get(i)[j]);
		}
		double ukupno = 1;
		for (String sek : (t.sistem.isEmpty() ? n + "/" + n : t.sistem).split("@")) {
			String[] d = sek.split("/");
			int m = Integer.parseInt(d[1]);
			double[] e = new double[m + 1];
			e[0] = 1;
			for (int i = poc; i < poc + m && i < n; i++)
				for (int x = m; x > 0; x--) e[x] += e[x - 1] * w[i];
			double zbir = 0;
			for (String kk : d[0].split("\\+")) zbir += e[Integer.parseInt(kk.trim())];
			ukupno *= zbir;
			poc += m;
		}
		double dobitak = ukupno * t.ulog / Math.max(1, decimalni(t.brkomb));
		return dobitak > 0 ? new String[] { "1", iznos(dobitak) } : new String[] { "2", "0.00" };
	}

	/** getticket: one row per match; every row also carries the ticket's summary fields. */
	private static List<?> redovi(Stanje s, Tiket t) {
		List<Object> l = new ArrayList<>();
		String[] ishod = ishod(s, t);
		for (int i = 0; i < t.mecevi.size(); i++) {
			Mec c = s.mec(t.mecevi.get(i));
			String[] r = s.rezultati.get(c.broj_meca);
			Map<String, Object> red = m("br_meca", c.broj_meca, "poc", StubServer.pocetak(c), "domacin", c.domacin, "gost", c.gost);
			for (int j = 0; j < 3; j++) {
				boolean ima = j < t.tipovi.get(i).length;
				Map<String, Object> o = ima ? igra(c, t.tipovi.get(i)[j]) : null;
				String hend = o == null ? "null" : (String) o.get("hendikep");
				red.put("tip" + (j + 1), o == null ? "" : o.get("sifra_igre"));
				red.put("kvota" + (j + 1), ima ? t.kvote.get(i)[j] : "");
				red.put("i" + (j + 1) + "pog", !ima || r == null ? "0" : Arrays.asList(r).subList(1, r.length).contains(t.tipovi.get(i)[j]) ? "1" : "2");
				red.put("opisi" + (j + 1), o == null ? "" : o.get("opis"));
				red.put("hend" + (j + 1), hend.equals("null") ? "" : hend.substring(hend.indexOf('*') + 1));
			}
			red.putAll(m("sistem", t.sistem, "rezultat", r == null ? "" : r[0], "dobitak", ishod[1], "vremetik", t.datum,
					"br_meceva", String.valueOf(t.mecevi.size()), "brkomb", t.brkomb, "max_dobitak", t.maxDobitak,
					"ulog", iznos(t.ulog), "odobrenje", t.odobrenje));
			l.add(red);
		}
		return l;
	}
}

package com.application.stubserver;

import static com.application.stubserver.StubServer.greska;
import static com.application.stubserver.StubServer.m;
import static com.application.stubserver.StubServer.potpis;
import static com.application.stubserver.Stanje.iznos;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.application.stubserver.Stanje.Korisnik;
import com.application.stubserver.Stanje.Sport;

/**
 * Stands in for the service's account and money actions: login, register, getbalance,
 * getusrparams, logout, dajmipromenenaracunu (transactions), getpayout, submitpayout,
 * cancelpayout, paymentactivationlist and activatepayment.
 */
class Nalog {

	static final String SESIJA = "Sesija nije važeća. Prijavite se ponovo.";
	/** The user's limits (ostali_uslovi): minimum stake, per combination, maximum stake and win, single. */
	static final double MIN_UPLATA = 20, MIN_UPLATA_KOMBINACIJA = 2, MAX_UPLATA = 500000, MIN_UPLATA_SINGL = 50;

	static List<?> login(Stanje s, Map<String, String> q) {
		Korisnik k = s.korisnici.get(q.getOrDefault("u", ""));
		if (k == null || !k.lozinka.equals(q.get("p"))) return greska("2", "Pogrešno korisničko ime ili lozinka.");
		k.prijavljen = true;
		long ts = StubServer.ceo(q.get("ts"));
		long razlika = ts > 0 ? System.currentTimeMillis() / 1000 - ts : 0;
		return List.of(m("errorcode", "1", "error", "", "ime_prezime", k.ime + " " + k.prezime, "saldo", iznos(k.saldo),
				"privatekey", k.privatekey, "timediff", String.valueOf(razlika), "id_clana", k.id_clana, "userkey", k.userkey,
				"maticni_broj", k.maticni_broj, "datum_rodjenja", k.datum_rodjenja, "korisnicko_ime", k.korisnicko_ime,
				"email", k.email, "tel1", k.tel1, "tel2", k.tel2, "tel3", k.tel3, "grad", k.grad, "zemlja", k.zemlja,
				"saldo_bonus", "0.00", "bonus_aktivan", "0"));
	}

	static List<?> register(Stanje s, Map<String, String> q) {
		String ime = q.getOrDefault("korisnicko_ime", ""), lozinka = q.getOrDefault("lozinka", "");
		if (ime.isEmpty() || lozinka.isEmpty())
			return List.of(m("errorcode", "2", "error", "", "response", "Korisničko ime i lozinka su obavezni."));
		if (s.korisnici.containsKey(ime))
			return List.of(m("errorcode", "3", "error", "", "response", "Korisničko ime " + ime + " je zauzeto."));
		Korisnik k = s.noviKorisnik(ime, lozinka);
		k.ime = q.getOrDefault("ime", ""); k.prezime = q.getOrDefault("prezime", "");
		k.maticni_broj = q.getOrDefault("maticni_broj", ""); k.datum_rodjenja = q.getOrDefault("datum_rodjenja", "");
		k.email = q.getOrDefault("e_mail", ""); k.tel1 = q.getOrDefault("tel1", ""); k.tel2 = q.getOrDefault("tel2", "");
		k.tel3 = q.getOrDefault("tel3", ""); k.grad = q.getOrDefault("grad", ""); k.zemlja = q.getOrDefault("zemlja", "");
		return List.of(m("errorcode", "1", "error", "", "response", "Registracija je uspešna."));
	}

	static List<?> akcija(Stanje s, String a, Map<String, String> q) {
		Korisnik k;
		switch (a) {
		case "getbalance":
			k = potpis(s, q, "", "", true);
			return List.of(m("saldo", k == null ? "0.00" : iznos(k.saldo), "errorcode", k == null ? "10" : "1",
					"error", k == null ? SESIJA : "", "timediff", "0"));
		case "getusrparams": {
			if (potpis(s, q, "", "", true) == null) return greska("10", SESIJA);
			List<Object> minKvote = new ArrayList<>();
			for (Sport sp : s.sportovi) minKvote.add(m("id_sporta", sp.ids, "min_kvota", "1.20"));
			return List.of(m("errorcode", "1", "error", "", "bidk", "1", "id_mesta", "231", "id_radnika", "227",
					"max_br_utakmica_na_tiketu", "30", "max_br_viseznaka", "3", "max_br_sekcija", "5", "max_br_sistema_u_sekciji", "4",
					"ima_pravo_live", "1", "ima_pravo_casino", "0", "ima_pravo_luckysix", "0",
					"klase", List.of(m("vrednost", "4", "na_koliko_zvoni", iznos(s.approvalLimit))),
					"bonusi", List.of(m("broj_utakmica", "5", "iznos_bonusa", "1.05"), m("broj_utakmica", "7", "iznos_bonusa", "1.10"),
							m("broj_utakmica", "10", "iznos_bonusa", "1.20")),
					"bonusi_min_kv_sport", minKvote,
					"ostali_uslovi", List.of(uslov("1", MIN_UPLATA, "Minimalna uplata"),
							uslov("2", MIN_UPLATA_KOMBINACIJA, "Minimalna uplata po kombinaciji"),
							uslov("3", MAX_UPLATA, "Maksimalna uplata i dobitak"), uslov("4", MIN_UPLATA_SINGL, "Minimalna uplata na singl"),
							uslov("13", 5000, "Maksimalna uplata, grupa 45"), uslov("14", 3000, "Maksimalna uplata, grupa 46"),
							uslov("15", 1000, "Maksimalna uplata, grupa 47"))));
		}
		case "logout":
			// ts is the device's own time (no timediff): no window check
			k = potpis(s, q, "", q.getOrDefault("sve", ""), false);
			if (k == null) return greska("10", SESIJA);
			k.prijavljen = false;
			return greska("1", "Uspešno ste se odjavili.");
		}
		if (a.equals("submitpayout")) k = potpis(s, q, q.get("id_mesta") + q.get("tip_isplate") + q.get("amount"), "", true);
		else if (a.equals("cancelpayout")) k = potpis(s, q, q.get("id_najave"), "", true);
		else if (a.equals("activatepayment")) k = potpis(s, q, q.get("kod"), "", true);
		else k = potpis(s, q, "", "", true);
		switch (a) {
		case "dajmipromenenaracunu":
			if (k == null) return greska("10", SESIJA);
			return List.of(m("errorcode", "1", "error", "", "response", "", "saldo", iznos(k.saldo), "rezervisano", iznos(k.rezervisano),
					"promene", StubServer.lista(k.promene, "vreme", "izlaz", "ulaz", "saldo", "opis")));
		case "getpayout":
			if (k == null) return greska("10", SESIJA);
			List<Object> najave = new ArrayList<>(k.najave);
			if (najave.isEmpty()) najave.add(m("id_najave", "nema_najave", "kod", "", "vazi_do", "", "iznos", ""));
			return List.of(m("errorcode", "1", "error", "", "response", "", "rasp_saldo", iznos(k.saldo), "rasp_saldo_valuta", "RSD",
					"rasp_saldo_text", "Raspoloživo za isplatu", "rasp_saldo_napomena", "Najavljeni iznos se rezerviše do isplate.",
					"bonus_saldo", "0.00", "bonus_saldo_text", "Bonus saldo", "bonus_saldo_napomena", "Bonus se ne isplaćuje.",
					"gradovi", List.of(m("id_mesta", "231", "grad", "Beograd", "adresa", "Knez Mihailova 1"),
							m("id_mesta", "232", "grad", "Novi Sad", "adresa", "Zmaj Jovina 5")),
					"aktivne_najave", najave));
		case "submitpayout": {
			if (k == null) return greska("10", SESIJA);
			double iznos = StubServer.decimalni(q.getOrDefault("amount", ""));
			if (!(iznos > 0)) return greska("2", "Neispravan iznos.");
			if (iznos > k.saldo) return greska("3", "Nemate dovoljno sredstava na računu.");
			String kod = String.format("%06d", new Random().nextInt(1000000));
			k.saldo -= iznos;
			k.rezervisano += iznos;
			k.najave.add(m("id_najave", s.noviId(), "kod", kod, "iznos", iznos(iznos), "vazi_do",
					new SimpleDateFormat("dd.MM.yyyy").format(new Date(System.currentTimeMillis() + 7 * 86400000L))));
			return List.of(m("errorcode", "1", "error", "", "response", "Najava isplate je primljena.",
					"text_za_isplatu", "Iznos od " + iznos(iznos) + " RSD podižete uz kod:", "kod", kod));
		}
		case "cancelpayout":
			if (k == null) return greska("10", SESIJA);
			for (Map<String, Object> n : k.najave) {
				if (n.get("id_najave").equals(q.get("id_najave"))) {
					double iznos = Double.parseDouble((String) n.get("iznos"));
					k.najave.remove(n);
					k.saldo += iznos;
					k.rezervisano -= iznos;
					return greska("1", "Najava isplate je otkazana.");
				}
			}
			return greska("2", "Najava isplate ne postoji.");
		case "paymentactivationlist":
			if (k == null) return greska("10", SESIJA);
			return List.of(m("errorcode", "1", "error", "", "response", "",
					"text_za_aktivaciju", "Uplatu sa uplatnog mesta aktivirate PIN kodom sa potvrde o uplati.*nr*Izaberite uplatu i unesite PIN.",
					"br_nea_uplata", String.valueOf(k.uplate.size()),
					"nea_uplate", StubServer.lista(k.uplate, "id_uplate", "iznos", "datum", "opis")));
		case "activatepayment":
			if (k == null) return greska("10", SESIJA);
			for (Map<String, Object> u : k.uplate) {
				if (u.get("pin").equals(q.get("kod"))) {
					k.uplate.remove(u);
					k.promena(Double.parseDouble((String) u.get("iznos")), 0, "Aktivacija uplate " + u.get("id_uplate"));
					return List.of(m("errorcode", "1", "error", "", "response", "", "text_za_aktivaciju",
							"Uplata od " + u.get("iznos") + " RSD je aktivirana. Stanje: " + iznos(k.saldo) + " RSD."));
				}
			}
			return List.of(m("errorcode", "2", "error", "Pogrešan PIN.", "response", "",
					"text_za_aktivaciju", "Pogrešan PIN kod, uplata nije aktivirana."));
		default:
			return greska("3", "Nepoznata akcija.");
		}
	}

	private static Map<String, Object> uslov(String tip, double iznos, String opis) {
		return m("tip_uslova", tip, "iznos", iznos(iznos), "opis", opis, "id_podgrupe", "0");
	}
}

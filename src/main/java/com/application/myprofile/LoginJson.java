/*
 * Plain holder for the logged-in user's data: every field is a String with a getter and setter,
 * nothing is parsed or checked, and any field not set stays null.
 */
package com.application.myprofile;

/**
 * The signed-in user as returned by login (korisnicko is read from "korisnicko_ime"),
 * plus saldo from getbalance and the password the user typed (sifra).
 */
public class LoginJson {
	private String errorcode;
	private String error;
	private String ime_prezime;
	private String saldo;
	/**
	 * Used only inside the hash: MojTiket.potpis takes the SHA-1 of userkey, timestamp and this
	 * key, and sends the digest as ctrl rather than the key itself.
	 */
	private String privatekey;
	/**
	 * Sent in clear as uk on signed calls such as getticket, and the first part of the hashed
	 * text.
	 */
	private String userkey;
	/**
	 * MojTiket.potpis parses it with Integer.parseInt and adds it to the local timestamp, e.g.
	 * 1000 plus -5 gives ts 995; null or non-numeric text makes potpis throw, which
	 * GetMojiTiketiPodaci reports as not logged in.
	 */
	private String timediff;
	private String id_clana;
	private String maticni_broj;
	private String datum_rodjenja;
	private String korisnicko;
	private String email;
	private String tel1;
	private String tel2;
	private String tel3;
	private String grad;
	private String zemlja;
	private String saldo_bonus;
	private String bonus_aktivan;
	private String sifra;

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getIme_prezime() {
		return ime_prezime;
	}

	public void setIme_prezime(String ime_prezime) {
		this.ime_prezime = ime_prezime;
	}

	public String getSaldo() {
		return saldo;
	}

	public void setSaldo(String saldo) {
		this.saldo = saldo;
	}

	public String getPrivatekey() {
		return privatekey;
	}

	public void setPrivatekey(String privatekey) {
		this.privatekey = privatekey;
	}

	public String getUserkey() {
		return userkey;
	}

	public void setUserkey(String userkey) {
		this.userkey = userkey;
	}

	public String getTimediff() {
		return timediff;
	}

	public void setTimediff(String timediff) {
		this.timediff = timediff;
	}

	public String getId_clana() {
		return id_clana;
	}

	public void setId_clana(String id_clana) {
		this.id_clana = id_clana;
	}

	public String getMaticni_broj() {
		return maticni_broj;
	}

	public void setMaticni_broj(String maticni_broj) {
		this.maticni_broj = maticni_broj;
	}

	public String getDatum_rodjenja() {
		return datum_rodjenja;
	}

	public void setDatum_rodjenja(String datum_rodjenja) {
		this.datum_rodjenja = datum_rodjenja;
	}

	public String getKorisnicko() {
		return korisnicko;
	}

	public void setKorisnicko(String korisnicko) {
		this.korisnicko = korisnicko;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTel1() {
		return tel1;
	}

	public void setTel1(String tel1) {
		this.tel1 = tel1;
	}

	public String getTel2() {
		return tel2;
	}

	public void setTel2(String tel2) {
		this.tel2 = tel2;
	}

	public String getTel3() {
		return tel3;
	}

	public void setTel3(String tel3) {
		this.tel3 = tel3;
	}

	public String getGrad() {
		return grad;
	}

	public void setGrad(String grad) {
		this.grad = grad;
	}

	public String getZemlja() {
		return zemlja;
	}

	public void setZemlja(String zemlja) {
		this.zemlja = zemlja;
	}

	public String getSaldo_bonus() {
		return saldo_bonus;
	}

	public void setSaldo_bonus(String saldo_bonus) {
		this.saldo_bonus = saldo_bonus;
	}

	public String getBonus_aktivan() {
		return bonus_aktivan;
	}

	public void setBonus_aktivan(String bonus_aktivan) {
		this.bonus_aktivan = bonus_aktivan;
	}

	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}
}

/*
 * Carries one odd of the match details exactly as the server's strings, with a plain getter and
 * setter for each field. Nothing is parsed or checked, so numbers such as kvota stay text, and a
 * field the parser never sets stays null.
 */
package com.application.json.phpstruct;

/**
 * One odd of the match details (getmatchdetails), stored as raw strings; pnaziv is the
 * name of the bet group it belongs to.
 */
public class DetaljiJson {
	private String id_kvote;
	private String id_igre;
	/**
	 * The odds are kept as text, so any arithmetic or sorting needs a parse, and that parse fails
	 * on an empty or non-numeric value.
	 */
	private String kvota;
	private String id_parametra;
	private String sifra_igre;
	private String opis;
	private String hendikep;
	private String pnaziv;
	private String regularnost;
	/**
	 * Each odd record holds its own broj_meca and id_meca, so one record identifies its match
	 * without the surrounding list.
	 */
	private String broj_meca;
	private String id_meca;
	private String klasa;

	public String getId_kvote() {
		return id_kvote;
	}

	public void setId_kvote(String id_kvote) {
		this.id_kvote = id_kvote;
	}

	public String getId_igre() {
		return id_igre;
	}

	public void setId_igre(String id_igre) {
		this.id_igre = id_igre;
	}

	public String getKvota() {
		return kvota;
	}

	public void setKvota(String kvota) {
		this.kvota = kvota;
	}

	public String getId_parametra() {
		return id_parametra;
	}

	public void setId_parametra(String id_parametra) {
		this.id_parametra = id_parametra;
	}

	public String getSifra_igre() {
		return sifra_igre;
	}

	public void setSifra_igre(String sifra_igre) {
		this.sifra_igre = sifra_igre;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getHendikep() {
		return hendikep;
	}

	public void setHendikep(String hendikep) {
		this.hendikep = hendikep;
	}

	public String getPnaziv() {
		return pnaziv;
	}

	public void setPnaziv(String pnaziv) {
		this.pnaziv = pnaziv;
	}

	public String getRegularnost() {
		return regularnost;
	}

	public void setRegularnost(String regularnost) {
		this.regularnost = regularnost;
	}

	public String getBroj_meca() {
		return broj_meca;
	}

	public void setBroj_meca(String broj_meca) {
		this.broj_meca = broj_meca;
	}

	public String getId_meca() {
		return id_meca;
	}

	public void setId_meca(String id_meca) {
		this.id_meca = id_meca;
	}

	public String getKlasa() {
		return klasa;
	}

	public void setKlasa(String klasa) {
		this.klasa = klasa;
	}
}

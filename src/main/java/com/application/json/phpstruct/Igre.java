package com.application.json.phpstruct;

/**
 * One odd of a match in a list (id, code, odds text, class). kvota is "null" when the
 * match has no such odd.
 */
public class Igre {
	private String id_igre;
	private String sifra;
	/**
	 * A missing odd is the text "null", not a null reference, so it is compared as text.
	 */
	private String kvota;
	private String klasa;

	public String getId_igre() {
		return id_igre;
	}

	public void setId_igre(String id_igre) {
		this.id_igre = id_igre;
	}

	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getKvota() {
		return kvota;
	}

	public void setKvota(String kvota) {
		this.kvota = kvota;
	}

	public String getKlasa() {
		return klasa;
	}

	public void setKlasa(String klasa) {
		this.klasa = klasa;
	}
}

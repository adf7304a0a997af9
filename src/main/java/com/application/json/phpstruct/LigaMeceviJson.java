/*
 * Holds one match of a league as strings plus its list of default odds, each an Igre. The setters
 * store the given references and the getters return them, so the list is shared with whoever set
 * it, not copied.
 */
package com.application.json.phpstruct;

import java.util.ArrayList;

/**
 * One match of a league from getleaguematches. json_def_igre holds the 1, X and 2 odds
 * in that order; a missing odd has the text "null" as its kvota.
 */
public class LigaMeceviJson {
	private String id_sporta;
	private String id_meca;
	private String broj_meca;
	private String regularnost;
	private String domacin;
	private String gost;
	private String pocetak;
	/**
	 * Positions 0, 1 and 2 follow the 1, X, 2 order. The field is null until set, and the setter
	 * does not check the length, so code that reads by position must check for both.
	 */
	private ArrayList<Igre> json_def_igre;

	public String getId_sporta() {
		return id_sporta;
	}

	public void setId_sporta(String id_sporta) {
		this.id_sporta = id_sporta;
	}

	public String getId_meca() {
		return id_meca;
	}

	public void setId_meca(String id_meca) {
		this.id_meca = id_meca;
	}

	public String getBroj_meca() {
		return broj_meca;
	}

	public void setBroj_meca(String broj_meca) {
		this.broj_meca = broj_meca;
	}

	public String getRegularnost() {
		return regularnost;
	}

	public void setRegularnost(String regularnost) {
		this.regularnost = regularnost;
	}

	public String getDomacin() {
		return domacin;
	}

	public void setDomacin(String domacin) {
		this.domacin = domacin;
	}

	public String getGost() {
		return gost;
	}

	public void setGost(String gost) {
		this.gost = gost;
	}

	public String getPocetak() {
		return pocetak;
	}

	public void setPocetak(String pocetak) {
		this.pocetak = pocetak;
	}

	public ArrayList<Igre> getJson_def_igre() {
		return json_def_igre;
	}

	public void setJson_def_igre(ArrayList<Igre> json_def_igre) {
		this.json_def_igre = json_def_igre;
	}
}

/*
 * Pairs vrednost with na_koliko_zvoni, both as strings; UserParamsJson keeps a list of these under
 * klase.
 */
package com.application.myprofile.userparamsstruct;

public class KlasaStruct {
	private String
			vrednost,
			na_koliko_zvoni;

	public String getVrednost() {
		return vrednost;
	}

	public void setVrednost(String vrednost) {
		this.vrednost = vrednost;
	}

	public String getNa_koliko_zvoni() {
		return na_koliko_zvoni;
	}

	public void setNa_koliko_zvoni(String na_koliko_zvoni) {
		this.na_koliko_zvoni = na_koliko_zvoni;
	}

}

/*
 * Pairs broj_utakmica with iznos_bonusa, both as strings; UserParamsJson keeps a list of these
 * under bonusi.
 */
package com.application.myprofile.userparamsstruct;

public class BonusStruct {
	private String
			broj_utakmica,
			iznos_bonusa;

	public String getBroj_utakmica() {
		return broj_utakmica;
	}

	public void setBroj_utakmica(String broj_utakmica) {
		this.broj_utakmica = broj_utakmica;
	}

	public String getIznos_bonusa() {
		return iznos_bonusa;
	}

	public void setIznos_bonusa(String iznos_bonusa) {
		this.iznos_bonusa = iznos_bonusa;
	}

}

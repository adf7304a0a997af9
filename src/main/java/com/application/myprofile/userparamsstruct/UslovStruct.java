package com.application.myprofile.userparamsstruct;

/**
 * One limit of the user parameters as raw strings: tip_uslova tells which limit it is
 * and iznos is its amount.
 */
public class UslovStruct {
	private String tip_uslova;
	/**
	 * Kept as text. Nothing here parses iznos or checks tip_uslova, so a caller has to do both.
	 */
	private String iznos;
	private String opis;
	private String id_podgrupe;

	public String getTip_uslova() {
		return tip_uslova;
	}

	public void setTip_uslova(String tip_uslova) {
		this.tip_uslova = tip_uslova;
	}

	public String getIznos() {
		return iznos;
	}

	public void setIznos(String iznos) {
		this.iznos = iznos;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getId_podgrupe() {
		return id_podgrupe;
	}

	public void setId_podgrupe(String id_podgrupe) {
		this.id_podgrupe = id_podgrupe;
	}
}

package com.application.mojtiket;

/**
 * Header row of the slip list (one match). Used as a HashMap key by identity.
 */
public class GroupStruct {
	/**
	 * There is no equals or hashCode, so two headers with the same idMeca are still different map
	 * keys.
	 */
	private String idMeca;
	private String brojMeca;
	private String utakmica;
	private String pocetakMeca;
	
	public String getIdMeca() {
		return idMeca;
	}
	public void setIdMeca(String idMeca) {
		this.idMeca = idMeca;
	}
	public String getBrojMeca() {
		return brojMeca;
	}
	public void setBrojMeca(String brojMeca) {
		this.brojMeca = brojMeca;
	}
	public String getUtakmica() {
		return utakmica;
	}
	public void setUtakmica(String utakmica) {
		this.utakmica = utakmica;
	}
	public String getPocetakMeca() {
		return pocetakMeca;
	}
	public void setPocetakMeca(String pocetakMeca) {
		this.pocetakMeca = pocetakMeca;
	}
}

/*
 * A plain holder for five String values with getters and setters. kvota and kvotaOld are separate
 * fields, so setting kvota never moves the earlier value into kvotaOld; a caller must copy it
 * there itself.
 */
package com.application.mojtiket;

public class UtakmicaListaStruct {
	private String idIgre;
	private String sifraIgre;
	private String tip;
	private String kvota;
	private String kvotaOld;
	
	public String getIdIgre() {
		return idIgre;
	}
	public void setIdIgre(String idIgre) {
		this.idIgre = idIgre;
	}
	public String getSifraIgre() {
		return sifraIgre;
	}
	public void setSifraIgre(String sifraIgre) {
		this.sifraIgre = sifraIgre;
	}
	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	public String getKvota() {
		return kvota;
	}
	public void setKvota(String kvota) {
		this.kvota = kvota;
	}
	public String getKvotaOld() {
		return kvotaOld;
	}
	public void setKvotaOld(String kvotaOld) {
		this.kvotaOld = kvotaOld;
	}
	
	
	
}

package com.application.mojtiket;

/**
 * One pick row of the slip list, with the images of its match.
 */
public class ChildStruct {
	private String sifraIgre;
	private String tipIgre;
	private String kvotaIgre;
	private String imgSport;
	private String imgZastava;
	
	public String getSifraIgre() {
		return sifraIgre;
	}
	public void setSifraIgre(String sifraIgre) {
		this.sifraIgre = sifraIgre;
	}
	public String getTipIgre() {
		return tipIgre;
	}
	public void setTipIgre(String tipIgre) {
		this.tipIgre = tipIgre;
	}
	public String getKvotaIgre() {
		return kvotaIgre;
	}
	public void setKvotaIgre(String kvotaIgre) {
		this.kvotaIgre = kvotaIgre;
	}
	public String getImgSport() {
		return imgSport;
	}
	public void setImgSport(String imgSport) {
		this.imgSport = imgSport;
	}
	public String getImgZastava() {
		return imgZastava;
	}
	public void setImgZastava(String imgZastava) {
		this.imgZastava = imgZastava;
	}
}

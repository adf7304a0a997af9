/*
 * Holds one league entry as five strings with a plain getter and setter each. No value is parsed
 * or checked, so the ids stay text and an unset field stays null.
 */
package com.application.json.phpstruct;

/**
 * One league of a country from getleagues, stored as raw strings.
 */
public class LigaJson {
	private String id_takmicenja;
	private String naziv_takmicenja;
	private String id_zemlje;
	private String br_meceva;
	/**
	 * Stored unchecked. ImageLoader.DisplayImage clears its view for null, empty or "null", so a
	 * missing address can be passed there as it is.
	 */
	private String imgurl;

	public String getId_takmicenja() {
		return id_takmicenja;
	}

	public void setId_takmicenja(String id_takmicenja) {
		this.id_takmicenja = id_takmicenja;
	}

	public String getNaziv_takmicenja() {
		return naziv_takmicenja;
	}

	public void setNaziv_takmicenja(String naziv_takmicenja) {
		this.naziv_takmicenja = naziv_takmicenja;
	}

	public String getId_zemlje() {
		return id_zemlje;
	}

	public void setId_zemlje(String id_zemlje) {
		this.id_zemlje = id_zemlje;
	}

	public String getBr_meceva() {
		return br_meceva;
	}

	public void setBr_meceva(String br_meceva) {
		this.br_meceva = br_meceva;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}

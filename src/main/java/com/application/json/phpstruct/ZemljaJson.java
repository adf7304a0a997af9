/*
 * Holds one country entry as four strings with a plain getter and setter each. Nothing is parsed
 * or validated, so idz and br_meceva stay text, and a field the parser never sets stays null.
 */
package com.application.json.phpstruct;

/**
 * One country of a sport from getcountries, stored as raw strings.
 */
public class ZemljaJson {
	private String idz;
	private String zemlja;
	private String br_meceva;
	private String imgurl;

	public String getIdz() {
		return idz;
	}

	public void setIdz(String idz) {
		this.idz = idz;
	}

	public String getZemlja() {
		return zemlja;
	}

	public void setZemlja(String zemlja) {
		this.zemlja = zemlja;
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

/*
 * A mutable row in which every value is a String with a plain getter and setter, with no checks or
 * conversion. It carries, under the same names, the five values that MojOdigranTiket reads from
 * its intent extras: id_tiketa, broj_tiketa, baza, pogodak and pogodak_kb.
 */
package com.application.mojtiket;

public class MojiTiketiRedStruct {

	/**
	 * Starts null and is returned unchanged until set, as is every field here.
	 */
	private String id_tiketa;
	
	private String broj_tiketa;
	private String brkomb;
	private String ulog;
	private String br_meceva;
	private String isplacen;
	private String odobrenje;
	private String datum;
	private String pogodak;
	private String pogodak_kb;
	private String dobitak;
	private String max_dobitak;
	private String baza;

	public String getId_tiketa() {
		return id_tiketa;
	}

	public void setId_tiketa(String id_tiketa) {
		this.id_tiketa = id_tiketa;
	}

	public String getBroj_tiketa() {
		return broj_tiketa;
	}

	public void setBroj_tiketa(String broj_tiketa) {
		this.broj_tiketa = broj_tiketa;
	}

	public String getBrkomb() {
		return brkomb;
	}

	public void setBrkomb(String brkomb) {
		this.brkomb = brkomb;
	}

	public String getUlog() {
		return ulog;
	}

	public void setUlog(String ulog) {
		this.ulog = ulog;
	}

	public String getBr_meceva() {
		return br_meceva;
	}

	public void setBr_meceva(String br_meceva) {
		this.br_meceva = br_meceva;
	}

	public String getIsplacen() {
		return isplacen;
	}

	public void setIsplacen(String isplacen) {
		this.isplacen = isplacen;
	}

	public String getOdobrenje() {
		return odobrenje;
	}

	public void setOdobrenje(String odobrenje) {
		this.odobrenje = odobrenje;
	}

	public String getDatum() {
		return datum;
	}

	public void setDatum(String datum) {
		this.datum = datum;
	}

	public String getPogodak() {
		return pogodak;
	}

	public void setPogodak(String pogodak) {
		this.pogodak = pogodak;
	}

	public String getPogodak_kb() {
		return pogodak_kb;
	}

	public void setPogodak_kb(String pogodak_kb) {
		this.pogodak_kb = pogodak_kb;
	}

	public String getDobitak() {
		return dobitak;
	}

	public void setDobitak(String dobitak) {
		this.dobitak = dobitak;
	}

	public String getMax_dobitak() {
		return max_dobitak;
	}

	public void setMax_dobitak(String max_dobitak) {
		this.max_dobitak = max_dobitak;
	}

	public String getBaza() {
		return baza;
	}

	public void setBaza(String baza) {
		this.baza = baza;
	}

}

/*
 * A mutable row of ticket data in which every value is a String with its own getter and setter.
 * Nothing converts, trims or validates, so numeric-looking values such as kvota1, ulog or
 * max_dobitak must be parsed wherever they are read. Each field starts null and stays null until
 * its setter is called.
 */
package com.application.mojtiket;

public class MojTiketRedStruct{
	
	/**
	 * Stored exactly as given. A caller that needs a display format or a number must produce it at
	 * the point of use.
	 */
	private String br_meca;
	private String poc;
	private String domacin;
	private String gost;
	/**
	 * tip, kvota, i…pog, opisi and hend each come as a numbered set of 1 to 3. Every member is an
	 * independent field, so nothing keeps the three in step, and setting one leaves the other two
	 * unchanged.
	 */
	private String tip1;
	private String tip2;
	private String tip3;
	private String kvota1;
	private String kvota2;
	private String kvota3;
	private String sistem;
	private String i1pog;
	private String i2pog;
	private String i3pog;
	private String rezultat;
	private String dobitak;
	private String opisi1;
	private String opisi2;
	private String opisi3;
	private String hend1;
	private String hend2;
	private String hend3;
	/**
	 * These fields live in the same object as those above, but no setter touches any field other
	 * than its own.
	 */
	private String vremetik;
	private String br_meceva;
	private String brkomb;
	private String max_dobitak;
	private String ulog;
	private String odobrenje;
	
	/**
	 * Getters hand back the stored reference unchanged, or null if the matching setter was never
	 * called.
	 */
	public String getBr_meca() {
		return br_meca;
	}
	public void setBr_meca(String br_meca) {
		this.br_meca = br_meca;
	}
	public String getPoc() {
		return poc;
	}
	public void setPoc(String poc) {
		this.poc = poc;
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
	public String getTip1() {
		return tip1;
	}
	public void setTip1(String tip1) {
		this.tip1 = tip1;
	}
	public String getTip2() {
		return tip2;
	}
	public void setTip2(String tip2) {
		this.tip2 = tip2;
	}
	public String getTip3() {
		return tip3;
	}
	public void setTip3(String tip3) {
		this.tip3 = tip3;
	}
	public String getKvota1() {
		return kvota1;
	}
	public void setKvota1(String kvota1) {
		this.kvota1 = kvota1;
	}
	public String getKvota2() {
		return kvota2;
	}
	public void setKvota2(String kvota2) {
		this.kvota2 = kvota2;
	}
	public String getKvota3() {
		return kvota3;
	}
	public void setKvota3(String kvota3) {
		this.kvota3 = kvota3;
	}
	public String getSistem() {
		return sistem;
	}
	public void setSistem(String sistem) {
		this.sistem = sistem;
	}
	public String getI1pog() {
		return i1pog;
	}
	public void setI1pog(String i1pog) {
		this.i1pog = i1pog;
	}
	public String getI2pog() {
		return i2pog;
	}
	public void setI2pog(String i2pog) {
		this.i2pog = i2pog;
	}
	public String getI3pog() {
		return i3pog;
	}
	public void setI3pog(String i3pog) {
		this.i3pog = i3pog;
	}
	public String getRezultat() {
		return rezultat;
	}
	public void setRezultat(String rezultat) {
		this.rezultat = rezultat;
	}
	public String getDobitak() {
		return dobitak;
	}
	public void setDobitak(String dobitak) {
		this.dobitak = dobitak;
	}
	public String getHend1() {
		return hend1;
	}
	public void setHend1(String hend1) {
		this.hend1 = hend1;
	}
	public String getHend2() {
		return hend2;
	}
	public void setHend2(String hend2) {
		this.hend2 = hend2;
	}
	public String getHend3() {
		return hend3;
	}
	public void setHend3(String hend3) {
		this.hend3 = hend3;
	}
	/**
	 * The opisi accessors are declared after the hend ones, but each still reads and writes only
	 * its own field.
	 */
	public String getOpisi1() {
		return opisi1;
	}
	public void setOpisi1(String opisi1) {
		this.opisi1 = opisi1;
	}
	public String getOpisi2() {
		return opisi2;
	}
	public void setOpisi2(String opisi2) {
		this.opisi2 = opisi2;
	}
	public String getOpisi3() {
		return opisi3;
	}
	public void setOpisi3(String opisi3) {
		this.opisi3 = opisi3;
	}
	public String getVremetik() {
		return vremetik;
	}
	public void setVremetik(String vremetik) {
		this.vremetik = vremetik;
	}
	public String getBr_meceva() {
		return br_meceva;
	}
	public void setBr_meceva(String br_meceva) {
		this.br_meceva = br_meceva;
	}
	public String getBrkomb() {
		return brkomb;
	}
	public void setBrkomb(String brkomb) {
		this.brkomb = brkomb;
	}
	public String getMax_dobitak() {
		return max_dobitak;
	}
	public void setMax_dobitak(String max_dobitak) {
		this.max_dobitak = max_dobitak;
	}
	public String getUlog() {
		return ulog;
	}
	public void setUlog(String ulog) {
		this.ulog = ulog;
	}
	public String getOdobrenje() {
		return odobrenje;
	}
	public void setOdobrenje(String odobrenje) {
		this.odobrenje = odobrenje;
	}
	
}

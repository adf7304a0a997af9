/*
 * Carries one three-column row of the odds screen as flat strings: every column has the same seven
 * fields, with the suffix 1, X or 2. The class has only getters and setters, so keeping a column's
 * fields consistent is left to the code that fills it.
 */
package com.application.kvote;

/**
 * One row of the odds screen with the columns 1, X and 2. A column that has no odd stays
 * null.
 */
public class KvotaStruct {
	/**
	 * Column 1. Its seven fields are set one by one and nothing links them, so a partly filled
	 * column is possible.
	 */
	private String id1;
	private String tip1;
	/**
	 * Odds are text in every column, so arithmetic or ordering needs a parse first, and that parse
	 * has to handle null for a column without an odd.
	 */
	private String kvota1;
	private String opis1;
	private String hendikep1;
	private String regularnost1;
	private String klasa1;
	/**
	 * Column X mirrors column 1 field for field, so the same code can read all three columns by
	 * suffix.
	 */
	private String idX;
	private String tipX;
	private String kvotaX;
	private String opisX;
	private String hendikepX;
	private String regularnostX;
	private String klasaX;
	/**
	 * Column 2 has the same seven fields as columns 1 and X.
	 */
	private String id2;
	private String tip2;
	private String kvota2;
	private String opis2;
	private String hendikep2;
	private String regularnost2;
	private String klasa2;

	public String getId1() {
		return id1;
	}

	public void setId1(String id1) {
		this.id1 = id1;
	}

	public String getTip1() {
		return tip1;
	}

	public void setTip1(String tip1) {
		this.tip1 = tip1;
	}

	public String getKvota1() {
		return kvota1;
	}

	public void setKvota1(String kvota1) {
		this.kvota1 = kvota1;
	}

	public String getOpis1() {
		return opis1;
	}

	public void setOpis1(String opis1) {
		this.opis1 = opis1;
	}

	public String getHendikep1() {
		return hendikep1;
	}

	public void setHendikep1(String hendikep1) {
		this.hendikep1 = hendikep1;
	}

	public String getRegularnost1() {
		return regularnost1;
	}

	public void setRegularnost1(String regularnost1) {
		this.regularnost1 = regularnost1;
	}

	public String getKlasa1() {
		return klasa1;
	}

	public void setKlasa1(String klasa1) {
		this.klasa1 = klasa1;
	}

	public String getIdX() {
		return idX;
	}

	public void setIdX(String idX) {
		this.idX = idX;
	}

	public String getTipX() {
		return tipX;
	}

	public void setTipX(String tipX) {
		this.tipX = tipX;
	}

	public String getKvotaX() {
		return kvotaX;
	}

	public void setKvotaX(String kvotaX) {
		this.kvotaX = kvotaX;
	}

	public String getOpisX() {
		return opisX;
	}

	public void setOpisX(String opisX) {
		this.opisX = opisX;
	}

	public String getHendikepX() {
		return hendikepX;
	}

	public void setHendikepX(String hendikepX) {
		this.hendikepX = hendikepX;
	}

	public String getRegularnostX() {
		return regularnostX;
	}

	public void setRegularnostX(String regularnostX) {
		this.regularnostX = regularnostX;
	}

	public String getKlasaX() {
		return klasaX;
	}

	public void setKlasaX(String klasaX) {
		this.klasaX = klasaX;
	}

	public String getId2() {
		return id2;
	}

	public void setId2(String id2) {
		this.id2 = id2;
	}

	public String getTip2() {
		return tip2;
	}

	public void setTip2(String tip2) {
		this.tip2 = tip2;
	}

	public String getKvota2() {
		return kvota2;
	}

	public void setKvota2(String kvota2) {
		this.kvota2 = kvota2;
	}

	public String getOpis2() {
		return opis2;
	}

	public void setOpis2(String opis2) {
		this.opis2 = opis2;
	}

	public String getHendikep2() {
		return hendikep2;
	}

	public void setHendikep2(String hendikep2) {
		this.hendikep2 = hendikep2;
	}

	public String getRegularnost2() {
		return regularnost2;
	}

	public void setRegularnost2(String regularnost2) {
		this.regularnost2 = regularnost2;
	}

	public String getKlasa2() {
		return klasa2;
	}

	public void setKlasa2(String klasa2) {
		this.klasa2 = klasa2;
	}
}

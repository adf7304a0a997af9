/*
 * Holds the parsed answer of a payout announcement as five plain strings, each with a getter and
 * setter. Nothing is converted or checked, so errorcode and kod stay text, and any field the
 * parser never sets stays null.
 */
package com.application.isplata;

/**
 * Answer to submitpayout; kod is the code of the announced payout.
 */
public class JsonSlanjeNajave {
	private String errorcode;
	private String error;
	private String response;
	private String text_za_isplatu;
	private String kod;

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getText_za_isplatu() {
		return text_za_isplatu;
	}

	public void setText_za_isplatu(String text_za_isplatu) {
		this.text_za_isplatu = text_za_isplatu;
	}

	public String getKod() {
		return kod;
	}

	public void setKod(String kod) {
		this.kod = kod;
	}
}

/*
 * Carries the payment-activation answer as plain values: status strings, the activation text, a
 * pending-deposit count and the list of JsonNeaUplate entries. Each setter stores its argument as
 * given and each getter returns it, so any field never set stays null.
 */
package com.application.uplata;

import java.util.ArrayList;

/**
 * Answer to paymentactivationlist and activatepayment: the text to show and the deposits
 * waiting for activation.
 */
public class JsonListaUplataAktivacija {
	private String errorcode;
	private String error;
	private String response;
	private String text_za_aktivaciju;
	/**
	 * The count arrives as text, and nothing here ties it to the size of nea_uplate, so the two
	 * can differ.
	 */
	private String br_nea_uplata;
	private ArrayList<JsonNeaUplate> nea_uplate;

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

	public String getText_za_aktivaciju() {
		return text_za_aktivaciju;
	}

	public void setText_za_aktivaciju(String text_za_aktivaciju) {
		this.text_za_aktivaciju = text_za_aktivaciju;
	}

	public String getBr_nea_uplata() {
		return br_nea_uplata;
	}

	public void setBr_nea_uplata(String br_nea_uplata) {
		this.br_nea_uplata = br_nea_uplata;
	}

	public ArrayList<JsonNeaUplate> getNea_uplate() {
		return nea_uplate;
	}

	public void setNea_uplate(ArrayList<JsonNeaUplate> nea_uplate) {
		this.nea_uplate = nea_uplate;
	}
}

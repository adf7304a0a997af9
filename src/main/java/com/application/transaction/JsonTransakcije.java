/*
 * Carries the transactions answer as plain values: three status strings (errorcode, error,
 * response), the balance and reserved amount as text, and a list of JsonTransakcijePromene
 * entries. Getters and setters only store and return what they are given, so nothing is parsed or
 * checked here. promene stays null until setPromene runs, and the list is shared by reference, not
 * copied.
 */
package com.application.transaction;

import java.util.ArrayList;

/**
 * Answer to the transactions request: balance, reserved amount and the changes.
 */
public class JsonTransakcije {
	private String errorcode;
	private String error;
	private String response;
	private String saldo;
	private String rezervisano;
	private ArrayList<JsonTransakcijePromene> promene;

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

	public String getSaldo() {
		return saldo;
	}

	public void setSaldo(String saldo) {
		this.saldo = saldo;
	}

	public String getRezervisano() {
		return rezervisano;
	}

	public void setRezervisano(String rezervisano) {
		this.rezervisano = rezervisano;
	}

	public ArrayList<JsonTransakcijePromene> getPromene() {
		return promene;
	}

	public void setPromene(ArrayList<JsonTransakcijePromene> promene) {
		this.promene = promene;
	}
}

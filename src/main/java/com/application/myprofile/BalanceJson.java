/*
 * Plain holder: four string fields, each with a getter and setter, none parsed or checked, so each
 * stays null until set.
 */
package com.application.myprofile;

/**
 * Answer to getbalance: the balance and the server's time difference.
 */
public class BalanceJson {
	private String errorcode;
	private String error;
	private String saldo;
	/**
	 * Text as received; anything that needs a number must parse it itself.
	 */
	private String timediff;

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

	public String getSaldo() {
		return saldo;
	}

	public void setSaldo(String saldo) {
		this.saldo = saldo;
	}

	public String getTimediff() {
		return timediff;
	}

	public void setTimediff(String timediff) {
		this.timediff = timediff;
	}
}

/*
 * Plain holder for the two string fields of the logout answer; each stays null until its setter
 * runs, and nothing here checks them.
 */
package com.application.myprofile;

/**
 * Answer to logout.
 */
public class LogoutJson {
	private String errorcode;
	private String error;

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
}

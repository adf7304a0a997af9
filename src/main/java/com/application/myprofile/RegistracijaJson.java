package com.application.myprofile;

/**
 * Answer to register; response is the text shown to the user.
 */
public class RegistracijaJson {
	private String errorcode;
	private String error;
	/**
	 * Kept as the server sends it; nothing here checks or shortens it.
	 */
	private String response;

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
}

package com.application.json.phpstruct;

/**
 * The marker element of a list response: errorcode "200" means the app must be updated
 * and error holds the text to show.
 */
public class JsonVersion {
	/**
	 * Kept as a String, so the check is against the text "200".
	 */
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

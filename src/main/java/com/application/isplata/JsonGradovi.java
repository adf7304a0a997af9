package com.application.isplata;

import java.io.Serializable;

/**
 * One payout place (city and address). Serializable because it travels inside
 * JsonNajavaIsplate through a Bundle.
 */
public class JsonGradovi implements Serializable {
	/**
	 * All fields are Strings, so the object serializes without further Serializable types. A new
	 * field must be Serializable too.
	 */
	private String id_mesta;
	private String grad;
	private String adresa;

	public String getId_mesta() {
		return id_mesta;
	}

	public void setId_mesta(String id_mesta) {
		this.id_mesta = id_mesta;
	}

	public String getGrad() {
		return grad;
	}

	public void setGrad(String grad) {
		this.grad = grad;
	}

	public String getAdresa() {
		return adresa;
	}

	public void setAdresa(String adresa) {
		this.adresa = adresa;
	}
}

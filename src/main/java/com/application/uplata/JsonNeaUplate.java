/*
 * Holds one pending deposit's id, amount, date and description, all as strings stored and returned
 * unchanged; the amount and date are kept as text and are not parsed here.
 */
package com.application.uplata;

/**
 * One deposit waiting for activation.
 */
public class JsonNeaUplate {
	private String id_uplate;
	private String iznos;
	private String datum;
	private String opis;

	public String getId_uplate() {
		return id_uplate;
	}

	public void setId_uplate(String id_uplate) {
		this.id_uplate = id_uplate;
	}

	public String getIznos() {
		return iznos;
	}

	public void setIznos(String iznos) {
		this.iznos = iznos;
	}

	public String getDatum() {
		return datum;
	}

	public void setDatum(String datum) {
		this.datum = datum;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}
}

package com.application.pravila;

/**
 * One document of the rules: its name and the link that opens it.
 */
public class JsonPravila {
	private String naziv;
	/**
	 * Kept as given; nothing here checks or encodes the link.
	 */
	private String link;

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}

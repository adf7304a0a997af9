package com.application.mojtiket;

import java.util.ArrayList;

/**
 * Rows of one played ticket: one per match, then the summary row. Null until loaded.
 */
public class MojTiketStruct {
	/**
	 * This stays null after a failed load. An empty answer sets an empty list.
	 */
	private ArrayList<MojTiketRedStruct> listaPodaci;

	public ArrayList<MojTiketRedStruct> getListaPodaci() {
		return listaPodaci;
	}
	public void setListaPodaci(ArrayList<MojTiketRedStruct> listaPodaci) {
		this.listaPodaci = listaPodaci;
	}
}

package com.application.mojtiket;

import java.util.ArrayList;

/**
 * The user's tickets, one row each. Null until loaded.
 */
public class MojiTiketiStruct {
	/**
	 * The setter replaces the list as a whole; it is null before that.
	 */
	private ArrayList<MojiTiketiRedStruct> listaMojiTiketi;

	public ArrayList<MojiTiketiRedStruct> getListaMojiTiketi() {
		return listaMojiTiketi;
	}
	public void setListaMojiTiketi(ArrayList<MojiTiketiRedStruct> listaMojiTiketi) {
		this.listaMojiTiketi = listaMojiTiketi;
	}
}

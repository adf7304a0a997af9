package com.application.mojtiket;

import java.util.ArrayList;

/**
 * One match on the slip as the screens and Kobasica see it; its picks are in the same order as the
 * picks of the UtakmicaStruct that MojTiket keeps for the calculation.
 */
public class MetchStruct {
	private String idSporta;
	private String idMeca;
	private String brojMeca;
	private String utakmica;
	private String pocetak;
	private String urlSport;
	private String urlZemlja;
	/**
	 * getTipovi_kvote hands out this live list. MojTiket adds and removes picks through it, at the
	 * same positions as the UtakmicaStruct's picks.
	 */
	private ArrayList<UtakmicaListaStruct> tipovi_kvote = new ArrayList<UtakmicaListaStruct>();
	
	public MetchStruct(String idSporta, String idMeca, String brojMeca, String utakmica, String pocetak, String urlSport, String urlZemlja) {
		this.idSporta = idSporta;
		this.idMeca = idMeca;
		this.brojMeca = brojMeca;
		this.utakmica = utakmica;
		this.pocetak = pocetak;
		this.urlSport = urlSport;
		this.urlZemlja = urlZemlja;
	}
	
	public String getIdSporta() {
		return idSporta;
	}
	public String getIdMeca() {
		return idMeca;
	}
	public String getBrojMeca() {
		return brojMeca;
	}
	public String getUtakmica() {
		return utakmica;
	}
	public String getPocetak() {
		return pocetak;
	}
	public String getUrlSport() {
		return urlSport;
	}
	public String getUrlZemlja() {
		return urlZemlja;
	}
	public ArrayList<UtakmicaListaStruct> getTipovi_kvote() {
		return tipovi_kvote;
	}
}

/*
 * Holds user parameters: scalar settings and error fields as strings, plus four lists of
 * KlasaStruct, BonusStruct, MinimalnaKvotaSportStruct and UslovStruct entries. Every field has a
 * plain getter and setter with no checks or conversion, so limits arrive as text and callers parse
 * them. Lists are stored and returned as the same references, so changes made through a getter
 * show up in this object. UserParams keeps one instance in a static field.
 */
package com.application.myprofile.userparamsstruct;

import java.util.ArrayList;

public class UserParamsJson {
	/**
	 * Every value here is a String, even the max_br_ limits; null or empty values pass through
	 * unchanged.
	 */
	private String
			id_mesta,
			id_radnika,
			max_br_utakmica_na_tiketu,
			max_br_viseznaka,
			max_br_sekcija,
			max_br_sistema_u_sekciji,
			ima_pravo_live,
			ima_pravo_casino,
			ima_pravo_luckysix,
			errorcode,
			error,
			bidk;

	/**
	 * Any of these lists is null until its setter is called, and the getters return it as is.
	 */
	private ArrayList<KlasaStruct> klase;
	private ArrayList<BonusStruct> bonusi;
	private ArrayList<MinimalnaKvotaSportStruct> bonusi_min_kv_sport;
	private ArrayList<UslovStruct> ostali_uslovi;

	public String getId_mesta() {
		return id_mesta;
	}

	public void setId_mesta(String id_mesta) {
		this.id_mesta = id_mesta;
	}

	public String getId_radnika() {
		return id_radnika;
	}

	public void setId_radnika(String id_radnika) {
		this.id_radnika = id_radnika;
	}

	public String getMax_br_utakmica_na_tiketu() {
		return max_br_utakmica_na_tiketu;
	}

	public void setMax_br_utakmica_na_tiketu(String max_br_utakmica_na_tiketu) {
		this.max_br_utakmica_na_tiketu = max_br_utakmica_na_tiketu;
	}

	public String getMax_br_viseznaka() {
		return max_br_viseznaka;
	}

	public void setMax_br_viseznaka(String max_br_viseznaka) {
		this.max_br_viseznaka = max_br_viseznaka;
	}

	public String getMax_br_sekcija() {
		return max_br_sekcija;
	}

	public void setMax_br_sekcija(String max_br_sekcija) {
		this.max_br_sekcija = max_br_sekcija;
	}

	public String getMax_br_sistema_u_sekciji() {
		return max_br_sistema_u_sekciji;
	}

	public void setMax_br_sistema_u_sekciji(String max_br_sistema_u_sekciji) {
		this.max_br_sistema_u_sekciji = max_br_sistema_u_sekciji;
	}

	public String getIma_pravo_live() {
		return ima_pravo_live;
	}

	public void setIma_pravo_live(String ima_pravo_live) {
		this.ima_pravo_live = ima_pravo_live;
	}

	public String getIma_pravo_casino() {
		return ima_pravo_casino;
	}

	public void setIma_pravo_casino(String ima_pravo_casino) {
		this.ima_pravo_casino = ima_pravo_casino;
	}

	public String getIma_pravo_luckysix() {
		return ima_pravo_luckysix;
	}

	public void setIma_pravo_luckysix(String ima_pravo_luckysix) {
		this.ima_pravo_luckysix = ima_pravo_luckysix;
	}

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

	public ArrayList<KlasaStruct> getKlase() {
		return klase;
	}

	/**
	 * Stores the caller's list itself, so later changes by the caller show up here.
	 */
	public void setKlase(ArrayList<KlasaStruct> klase) {
		this.klase = klase;
	}

	public ArrayList<BonusStruct> getBonusi() {
		return bonusi;
	}

	public void setBonusi(ArrayList<BonusStruct> bonusi) {
		this.bonusi = bonusi;
	}

	public ArrayList<MinimalnaKvotaSportStruct> getBonusi_min_kv_sport() {
		return bonusi_min_kv_sport;
	}

	public void setBonusi_min_kv_sport(ArrayList<MinimalnaKvotaSportStruct> bonusi_min_kv_sport) {
		this.bonusi_min_kv_sport = bonusi_min_kv_sport;
	}

	public ArrayList<UslovStruct> getOstali_uslovi() {
		return ostali_uslovi;
	}

	public void setOstali_uslovi(ArrayList<UslovStruct> ostali_uslovi) {
		this.ostali_uslovi = ostali_uslovi;
	}

	/**
	 * Like the other strings, returned exactly as stored, with no default.
	 */
	public String getBidk() {
		return bidk;
	}

	public void setBidk(String bidk) {
		this.bidk = bidk;
	}

}

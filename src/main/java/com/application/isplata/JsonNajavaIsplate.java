/*
 * Serializable holder for a reply with errorcode, error and response strings, two groups of saldo
 * strings, and two lists, one of JsonAktivneNajave entries and one of JsonGradovi. Every value is
 * kept as a String and passed through unchanged. Setters store the given references, lists
 * included, without copying or checking, so a caller that later changes a list changes this
 * object's content too. Serializing an instance needs each list's element type to be serializable
 * as well.
 */
package com.application.isplata;

import java.io.Serializable;
import java.util.ArrayList;

public class JsonNajavaIsplate implements Serializable{
	
	private String errorcode;              	 
	private String error;                  	 
	private String response;               	 
	private String rasp_saldo;             	 
	private String rasp_saldo_valuta;      	 
	private String rasp_saldo_text;        	 
	private String rasp_saldo_napomena;    	 
	private String bonus_saldo;            	 
	private String bonus_saldo_text;       	 
	private String bonus_saldo_napomena;   	 
	
	/**
	 * Stays null until setAktivne_najave is called; the getter then returns null, not an empty
	 * list.
	 */
	private ArrayList<JsonAktivneNajave> aktivne_najave;
	
	/**
	 * Same rule as aktivne_najave: null until set, and the stored list is the caller's own.
	 */
	private ArrayList<JsonGradovi> gradovi;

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

	public String getRasp_saldo() {
		return rasp_saldo;
	}

	public void setRasp_saldo(String rasp_saldo) {
		this.rasp_saldo = rasp_saldo;
	}

	public String getRasp_saldo_valuta() {
		return rasp_saldo_valuta;
	}

	public void setRasp_saldo_valuta(String rasp_saldo_valuta) {
		this.rasp_saldo_valuta = rasp_saldo_valuta;
	}

	public String getRasp_saldo_text() {
		return rasp_saldo_text;
	}

	public void setRasp_saldo_text(String rasp_saldo_text) {
		this.rasp_saldo_text = rasp_saldo_text;
	}

	public String getRasp_saldo_napomena() {
		return rasp_saldo_napomena;
	}

	public void setRasp_saldo_napomena(String rasp_saldo_napomena) {
		this.rasp_saldo_napomena = rasp_saldo_napomena;
	}

	public String getBonus_saldo() {
		return bonus_saldo;
	}

	public void setBonus_saldo(String bonus_saldo) {
		this.bonus_saldo = bonus_saldo;
	}

	public String getBonus_saldo_text() {
		return bonus_saldo_text;
	}

	public void setBonus_saldo_text(String bonus_saldo_text) {
		this.bonus_saldo_text = bonus_saldo_text;
	}

	public String getBonus_saldo_napomena() {
		return bonus_saldo_napomena;
	}

	public void setBonus_saldo_napomena(String bonus_saldo_napomena) {
		this.bonus_saldo_napomena = bonus_saldo_napomena;
	}

	public ArrayList<JsonAktivneNajave> getAktivne_najave() {
		return aktivne_najave;
	}

	/**
	 * Keeps the caller's list itself, so later changes to it show through getAktivne_najave.
	 */
	public void setAktivne_najave(ArrayList<JsonAktivneNajave> aktivne_najave) {
		this.aktivne_najave = aktivne_najave;
	}

	public ArrayList<JsonGradovi> getGradovi() {
		return gradovi;
	}

	public void setGradovi(ArrayList<JsonGradovi> gradovi) {
		this.gradovi = gradovi;
	}
	
	
}

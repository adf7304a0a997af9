/*
 * Serializable holder for one entry of the aktivne_najave list in JsonNajavaIsplate, storing
 * id_najave, kod_za_isplatu, vazi_do and iznos as plain strings behind getters and setters that do
 * no checking.
 */
package com.application.isplata;

import java.io.Serializable;

public class JsonAktivneNajave implements Serializable{
	
	private String id_najave;              
	private String kod_za_isplatu; 
	private String vazi_do;        
	private String iznos;
	
	public String getId_najave() {
		return id_najave;
	}
	public void setId_najave(String id_najave) {
		this.id_najave = id_najave;
	}
	public String getKod_za_isplatu() {
		return kod_za_isplatu;
	}
	public void setKod_za_isplatu(String kod_za_isplatu) {
		this.kod_za_isplatu = kod_za_isplatu;
	}
	public String getVazi_do() {
		return vazi_do;
	}
	public void setVazi_do(String vazi_do) {
		this.vazi_do = vazi_do;
	}
	public String getIznos() {
		return iznos;
	}
	public void setIznos(String iznos) {
		this.iznos = iznos;
	}
	
	
}

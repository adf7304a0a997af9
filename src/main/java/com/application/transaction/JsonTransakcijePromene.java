/*
 * Holds the vreme, izlaz, ulaz, saldo and opis strings of one entry of the server's promene array;
 * GetTransakcija.getJson sets them and TransactionAdapter.getView reads them, and each stays null
 * until set.
 */
package com.application.transaction;

public class JsonTransakcijePromene {
	private String vreme;
	private String izlaz;
	private String ulaz;
	private String saldo;
	private String opis;
	
	public JsonTransakcijePromene(){}
	
	public String getVreme() {
		return vreme;
	}
	public void setVreme(String vreme) {
		this.vreme = vreme;
	}
	public String getIzlaz() {
		return izlaz;
	}
	public void setIzlaz(String izlaz) {
		this.izlaz = izlaz;
	}
	public String getUlaz() {
		return ulaz;
	}
	public void setUlaz(String ulaz) {
		this.ulaz = ulaz;
	}
	public String getSaldo() {
		return saldo;
	}
	public void setSaldo(String saldo) {
		this.saldo = saldo;
	}
	public String getOpis() {
		return opis;
	}
	public void setOpis(String opis) {
		this.opis = opis;
	}
	
	
}

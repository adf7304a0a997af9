/*
 * Serializable holder for one jackpot reply: an id_jp string and six pairs of saldo and tooltip
 * strings, suffixed 100, 500, 1000, 3000, 10000 and 50000. Values are stored as the server's text
 * with no parsing or checking, and any field not set stays null. Being Serializable lets
 * GetJackpot put an instance in a Bundle for MenuFragment's handler, and because every field is a
 * String the whole object serializes with no extra code.
 */
package com.application.jackpot;

import java.io.Serializable;

public class JsonJackpot implements Serializable{
	
	/**
	 * Paired fields share a suffix; GetJackpot fills each pair from the reply keys of the same
	 * names, such as saldo_500 and tooltip_500.
	 */
	private String id_jp;
	private String saldo_100;
	private String tooltip_100;
	private String saldo_500;
	private String tooltip_500;
	private String saldo_1000;
	private String tooltip_1000;
	private String saldo_3000;
	private String tooltip_3000;
	private String saldo_10000;
	private String tooltip_10000;
	private String saldo_50000;
	private String tooltip_50000;
	
	public String getId_jp() {
		return id_jp;
	}
	public void setId_jp(String id_jp) {
		this.id_jp = id_jp;
	}
	public String getSaldo_100() {
		return saldo_100;
	}
	public void setSaldo_100(String saldo_100) {
		this.saldo_100 = saldo_100;
	}
	public String getTooltip_100() {
		return tooltip_100;
	}
	public void setTooltip_100(String tooltip_100) {
		this.tooltip_100 = tooltip_100;
	}
	public String getSaldo_500() {
		return saldo_500;
	}
	public void setSaldo_500(String saldo_500) {
		this.saldo_500 = saldo_500;
	}
	public String getTooltip_500() {
		return tooltip_500;
	}
	public void setTooltip_500(String tooltip_500) {
		this.tooltip_500 = tooltip_500;
	}
	public String getSaldo_1000() {
		return saldo_1000;
	}
	public void setSaldo_1000(String saldo_1000) {
		this.saldo_1000 = saldo_1000;
	}
	public String getTooltip_1000() {
		return tooltip_1000;
	}
	public void setTooltip_1000(String tooltip_1000) {
		this.tooltip_1000 = tooltip_1000;
	}
	public String getSaldo_3000() {
		return saldo_3000;
	}
	public void setSaldo_3000(String saldo_3000) {
		this.saldo_3000 = saldo_3000;
	}
	public String getTooltip_3000() {
		return tooltip_3000;
	}
	public void setTooltip_3000(String tooltip_3000) {
		this.tooltip_3000 = tooltip_3000;
	}
	public String getSaldo_10000() {
		return saldo_10000;
	}
	public void setSaldo_10000(String saldo_10000) {
		this.saldo_10000 = saldo_10000;
	}
	public String getTooltip_10000() {
		return tooltip_10000;
	}
	public void setTooltip_10000(String tooltip_10000) {
		this.tooltip_10000 = tooltip_10000;
	}
	public String getSaldo_50000() {
		return saldo_50000;
	}
	public void setSaldo_50000(String saldo_50000) {
		this.saldo_50000 = saldo_50000;
	}
	public String getTooltip_50000() {
		return tooltip_50000;
	}
	public void setTooltip_50000(String tooltip_50000) {
		this.tooltip_50000 = tooltip_50000;
	}
	
	
}

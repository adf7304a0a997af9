/*
 * A plain holder for six String values (ide_u_bonus, broj_meca, kvota1 to kvota3 and ulog), each
 * with a getter and setter and no validation. The accessors are declared in a different order than
 * the fields, but each one reads or writes only its own field.
 */
package com.application.mojtiket;

public class OdobrenjeNoveKvoteJson {

	private String ide_u_bonus;
	private String broj_meca;
	private String kvota1;
	private String kvota2;
	private String kvota3;
	private String ulog;
	
	public String getUlog() {
		return ulog;
	}
	public void setUlog(String ulog) {
		this.ulog = ulog;
	}
	public String getBroj_meca() {
		return broj_meca;
	}
	public void setBroj_meca(String broj_meca) {
		this.broj_meca = broj_meca;
	}
	public String getKvota1() {
		return kvota1;
	}
	public void setKvota1(String kvota1) {
		this.kvota1 = kvota1;
	}
	public String getKvota2() {
		return kvota2;
	}
	public void setKvota2(String kvota2) {
		this.kvota2 = kvota2;
	}
	public String getKvota3() {
		return kvota3;
	}
	public void setKvota3(String kvota3) {
		this.kvota3 = kvota3;
	}
	public String getIde_u_bonus() {
		return ide_u_bonus;
	}
	public void setIde_u_bonus(String ide_u_bonus) {
		this.ide_u_bonus = ide_u_bonus;
	}
	
	
	
}

/*
 * Pairs id_sporta with min_kvota, both as strings; UserParamsJson keeps a list of these under
 * bonusi_min_kv_sport.
 */
package com.application.myprofile.userparamsstruct;

public class MinimalnaKvotaSportStruct {
	private String
			id_sporta,
			min_kvota;

	public String getId_sporta() {
		return id_sporta;
	}

	public void setId_sporta(String id_sporta) {
		this.id_sporta = id_sporta;
	}

	public String getMin_kvota() {
		return min_kvota;
	}

	public void setMin_kvota(String min_kvota) {
		this.min_kvota = min_kvota;
	}

}

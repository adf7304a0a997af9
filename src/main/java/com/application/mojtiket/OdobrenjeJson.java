package com.application.mojtiket;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the approval with changed terms ("izmene"). Serializable because it travels in a
 * Bundle. nove_kvote starts empty, since MyTicket iterates it even when the answer had none.
 */
public class OdobrenjeJson implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String errorcode;
	private String error;
	private String response;
	private String ulog;
	private ArrayList<OdobrenjeNoveKvoteJson> nove_kvote = new ArrayList<OdobrenjeNoveKvoteJson>();
	
	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}
	public void setError(String error) {
		this.error = error;
	}
	public void setResponse(String response) {
		this.response = response;
	}
	public String getUlog() {
		return ulog;
	}
	public void setUlog(String ulog) {
		this.ulog = ulog;
	}
	public ArrayList<OdobrenjeNoveKvoteJson> getNove_kvote() {
		return nove_kvote;
	}
	/**
	 * Passing null here undoes the empty default that MyTicket iterates.
	 */
	public void setNove_kvote(ArrayList<OdobrenjeNoveKvoteJson> nove_kvote) {
		this.nove_kvote = nove_kvote;
	}
}

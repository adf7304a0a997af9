package com.application.json.phpstruct;

/**
 * One sport from getsports, stored as the raw strings the server sent.
 */
public class SportJson {
	private String ids;
	private String sport;
	private String imgurl;

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getSport() {
		return sport;
	}

	public void setSport(String sport) {
		this.sport = sport;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}

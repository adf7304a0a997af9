package com.application.json.phpstruct;

/**
 * One sport from getsports, stored as the raw strings the server sent. Serializable so a sport
 * tab (TabFragment) carries it in its arguments.
 */
public class SportJson implements java.io.Serializable {
	/**
	 * Only String fields, so the object serializes as it is inside fragment arguments. A new field
	 * must be Serializable too.
	 */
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

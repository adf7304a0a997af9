package com.application;

public interface Ogranicenje {

	/** The site; the system property "web.site" points it elsewhere (e.g. the replacement service on this machine). */
	public static final String WEB_SITE = System.getProperty("web.site", "https://online.sportsbook.example/");
	
	/**
	 * This service URL is the base for every request; callers append a query such as
	 * "?a=getsports".
	 */
	public static final String URL = WEB_SITE + "andrservice/v003/get.php";
}

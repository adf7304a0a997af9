package com.application;

public interface Ogranicenje {

	public static final String WEB_SITE = "https://online.sportsbook.example/";
	
	/**
	 * This service URL is the base for every request; callers append a query such as
	 * "?a=getsports".
	 */
	public static final String URL = WEB_SITE + "andrservice/v003/get.php";
}

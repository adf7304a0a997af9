package com.application.myprofile.timestamp;

public class TimeStamp {
	/**
	 * get current unix time stamp
	 * 
	 * @return String
	 */
	public static String getTimeStamp() {
		// Returns "0" only if reading the clock throws, so callers always get a numeric string.
		String backTimeStamp = "0";
		try {
			// Integer division drops milliseconds, for example 1700000000999 ms becomes
			// "1700000000".
			Long timeStampLong = System.currentTimeMillis() / 1000;
			backTimeStamp = timeStampLong.toString();
		} catch (Exception e) {}
		return backTimeStamp;
	}
}

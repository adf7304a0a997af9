/*
 * Holds the logged-in user's login data in one static field, which stays null until it is set.
 */
package com.application.myprofile;

public class UserData {
	private static LoginJson logedUserData;

	public static LoginJson getLogedUserData() {
		return logedUserData;
	}

	public static void setLogedUserData(LoginJson logedUserData) {
		UserData.logedUserData = logedUserData;
	}
}

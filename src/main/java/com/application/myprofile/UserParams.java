/*
 * Holds the user's parameters in one static field, which stays null until setUserParams is called.
 */
package com.application.myprofile;

import com.application.myprofile.userparamsstruct.UserParamsJson;

public class UserParams {
	/**
	 * Inside this class the name refers to this field, not to the class.
	 */
	private static UserParamsJson UserParams;

	public static UserParamsJson getUserParams() {
		return UserParams;
	}

	public static void setUserParams(UserParamsJson userParams) {
		UserParams = userParams;
	}
}

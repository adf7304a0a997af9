package com.application.mainmenu;

import java.util.ArrayList;

import com.application.json.phpstruct.SportJson;

/**
 * Process-wide holder for the sports loaded at start. sportState is false while the sports are
 * being downloaded and true once the list has been published.
 */
public class AppData {
	/**
	 * Static fields last as long as the process. They start as false and null.
	 */
	private static boolean sportState;
	/**
	 * Kept as given, not copied, so a change to the list is seen by every reader.
	 */
	private static ArrayList<SportJson> arrayListSport;

	public static boolean isSportState() {
		return sportState;
	}

	public static void setSportState(boolean sportState) {
		AppData.sportState = sportState;
	}

	public static ArrayList<SportJson> getArrayListSport() {
		return arrayListSport;
	}

	public static void setArrayListSport(ArrayList<SportJson> arrayListSport) {
		AppData.arrayListSport = arrayListSport;
	}
}

/*
 * Plain holder for the user's settings: the anim and age18 values, splash screen on or off and its
 * time, theme and language, all strings except the Boolean splash flag. UserSettingActivity fills
 * one from stored preferences and reads theme and language back from it.
 */
package com.application.settings;

public class SavedSettings {
	private String anim;
	private String age18;
	private Boolean splashScreen;
	private String splashScreenTime;
	private String theme;
	private String language;

	public String getAnim() {
		return anim;
	}

	public void setAnim(String anim) {
		this.anim = anim;
	}

	public String getAge18() {
		return age18;
	}

	public void setAge18(String age18) {
		this.age18 = age18;
	}

	public Boolean getSplashScreen() {
		return splashScreen;
	}

	public void setSplashScreen(Boolean splashScreen) {
		this.splashScreen = splashScreen;
	}

	public String getSplashScreenTime() {
		return splashScreenTime;
	}

	public void setSplashScreenTime(String splashScreenTime) {
		this.splashScreenTime = splashScreenTime;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
	
}

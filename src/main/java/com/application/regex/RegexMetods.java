/*
 * Declares the validators Regex implements and the patterns they use. Because String.matches must
 * cover the whole input, a pattern needs no anchors to reject extra characters.
 */
package com.application.regex;

public interface RegexMetods {
	public boolean isName(String name);

	public boolean isDate(String date);

	public boolean isJmbg(String jmbg);

	public boolean isEmail(String email);

	public boolean isPassword(String password);

	public boolean isRepeatedPassword(String password, String repeatedPassword);

	public boolean isTelephone(String telephone);

	public boolean isNickname(String nickname);

	public boolean isAdress(String adress);

	public final static String NAME = "([a-zA-Z]{3,})";
	public final static String DATE = "(\\d{2}.\\d{2}.\\d{4})";
	public final static String JMBG = "[0-9]{13}";
	public final static String EMAIL = "([a-zA-Z0-9_+-]+)([.a-zA-Z0-9+-_]+)([*@])([a-zA-Z0-9+-_]+)([.a-zA-Z0-9+-_]+)([*.])([a-zA-Z]{2,})$";
	/**
	 * Six or more letters or digits, nothing else.
	 */
	public final static String PASSWORD = "([a-zA-Z0-9]{6,})";
	/**
	 * Accepts 6 to 10 digits, from 0+3+3 up to 3+3+4; for example, 0641234567 splits as 064, 123,
	 * 4567.
	 */
	public final static String TELEPHONE = "([0-9]{0,3})([0-9]{3})([0-9]{3,4})";
	public final static String NICKNAME = "(^[^0-9]+)([a-zA-Z0-9]+)";
	public final static String ADRESS = "([\\sA-Za-z0-9]+)";

}

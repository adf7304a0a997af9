/*
 * Validates input by matching whole strings against the RegexMetods patterns. isJmbg adds the
 * check-digit test from JMBG.
 */
package com.application.regex;

public class Regex implements RegexMetods {

	@Override
	public boolean isName(String name) {
		return name.matches(NAME);
	}

	@Override
	public boolean isDate(String date) {
		return date.matches(DATE);
	}

	@Override
	public boolean isJmbg(String jmbg) {
		boolean regExp = false;
		// The 13-digit pattern must pass first, so JMBG never parses input that would make it
		// throw.
		if (jmbg.matches(JMBG)) {
			JMBG jmbgBroj = new JMBG();
			regExp = jmbgBroj.isJmbg(jmbg);
		}

		return regExp;
	}

	@Override
	public boolean isEmail(String email) {
		return email.matches(EMAIL);
	}

	@Override
	public boolean isPassword(String password) {
		return password.matches(PASSWORD);
	}

	@Override
	public boolean isRepeatedPassword(String password, String repeatedPassword) {
		// Plain equality: a null password throws, while a null repeat returns false.
		return password.equals(repeatedPassword);
	}

	@Override
	public boolean isTelephone(String telephone) {
		return telephone.matches(TELEPHONE);
	}

	@Override
	public boolean isNickname(String nickname) {
		return nickname.matches(NICKNAME);
	}

	@Override
	public boolean isAdress(String adress) {
		return adress.matches(ADRESS);
	}
}

/*
 * Plain JUnit checks, with no Android runner, of Regex's registration field validators and of
 * Sha1's digest format, each on inputs just inside and just outside a rule.
 */
package com.application.regex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.application.myprofile.sha1.Sha1;

import org.junit.Test;

/** The registration's field rules and the SHA-1 of the signatures. */
public class RegexTest {

	/**
	 * JUnit makes a new instance for each test method, so each test gets its own Regex.
	 */
	private final Regex regex = new Regex();

	@Test
	public void jmbgNeedsThirteenDigitsWithTheMod11CheckDigit() {
		assertTrue(regex.isJmbg("0101990710008"));
		assertTrue(regex.isJmbg("1503985710010")); // remainder 0: check digit 0
		assertFalse(regex.isJmbg("0101990710007"));
		assertFalse(regex.isJmbg("1503985710011")); // remainder 1: no check digit fits
		// Twelve digits, or a letter in the thirteenth place, are refused whatever the check
		// digit.
		assertFalse(regex.isJmbg("010199071000"));
		assertFalse(regex.isJmbg("010199071000a"));
	}

	@Test
	public void namesUsernamesAndPasswords() {
		// Names need at least three characters and no space; usernames may not start with a digit;
		// passwords need six characters and no space; and the repeated password must match in
		// case.
		assertTrue(regex.isName("Ana"));
		assertFalse(regex.isName("Al"));
		assertFalse(regex.isName("Novi Sad"));
		assertTrue(regex.isNickname("marko85"));
		assertFalse(regex.isNickname("85marko"));
		assertTrue(regex.isPassword("tajna1"));
		assertFalse(regex.isPassword("tajn1"));
		assertFalse(regex.isPassword("tajna 12"));
		assertFalse(regex.isRepeatedPassword("tajna12", "Tajna12"));
	}

	@Test
	public void contactFields() {
		assertTrue(regex.isEmail("marko.m@example.co.rs"));
		assertFalse(regex.isEmail("marko@example"));
		assertFalse(regex.isEmail("marko.example.com"));
		// Phone numbers take six to ten digits and no + prefix; dates are day, month and year
		// separated by dots.
		assertTrue(regex.isTelephone("064123"));
		assertTrue(regex.isTelephone("0641234567"));
		assertFalse(regex.isTelephone("06412"));
		assertFalse(regex.isTelephone("06412345678"));
		assertFalse(regex.isTelephone("+381641234"));
		assertTrue(regex.isDate("15.03.1985"));
		assertFalse(regex.isDate("1985-03-15"));
	}

	@Test
	public void sha1IsLowerCaseHexWithLeadingZeros() throws Exception {
		// Each digest byte must print as two lower-case hex digits, so bytes below 0x10 keep their
		// leading zero and the result is always 40 characters.
		assertTrue(Sha1.sha1("abc").equals("a9993e364706816aba3e25717850c26c9cd0d89d"));
		assertTrue(Sha1.sha1("").equals("da39a3ee5e6b4b0d3255bfef95601890afd80709"));
	}
}

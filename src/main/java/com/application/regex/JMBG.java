/*
 * Validates the final digit of a 13-digit string as a mod-11 check digit over the first 12 digits,
 * each multiplied by the POTENCIRANJE weight at its position and summed.
 */
package com.application.regex;

public class JMBG {

	private final int[] POTENCIRANJE = {7, 6, 5, 4, 3, 2, 7, 6, 5, 4, 3, 2};

	public boolean isJmbg(String jmbg) {
		int numbers[] = getNumbers(jmbg);
		return calculate(numbers, jmbg);
	}

	/**
	 * Expects 13 digit characters. Shorter input throws StringIndexOutOfBoundsException and a
	 * non-digit throws NumberFormatException, which is why Regex checks the pattern before calling
	 * in.
	 */
	private int[] getNumbers(String jmbg) {
		return new int[]{Integer.parseInt(jmbg.substring(0, 1), 10),
			Integer.parseInt(jmbg.substring(1, 2), 10), Integer
				.parseInt(jmbg.substring(2, 3), 10),
			Integer.parseInt(jmbg.substring(3, 4), 10), Integer
				.parseInt(jmbg.substring(4, 5), 10),
			Integer.parseInt(jmbg.substring(5, 6), 10), Integer
				.parseInt(jmbg.substring(6, 7), 10),
			Integer.parseInt(jmbg.substring(7, 8), 10), Integer
				.parseInt(jmbg.substring(8, 9), 10),
			Integer.parseInt(jmbg.substring(9, 10), 10), Integer
				.parseInt(jmbg.substring(10, 11), 10),
			Integer.parseInt(jmbg.substring(11, 12), 10), Integer
				.parseInt(jmbg.substring(12, 13), 10),};
	}

	private boolean calculate(int[] numbers, String jmbg) {
		int suma = 0;
		int i = 0;
		int ostatak;
		int kontrolniBroj;

		for (; i < 12; i++) {
			numbers[i] = Integer.parseInt(jmbg.substring(i, i + 1), 10);
			suma += numbers[i] * POTENCIRANJE[i];
		}

		// Example: a weighted sum of 200 gives 200 % 11 = 2, so the check digit must be 11 - 2 =
		// 9. A remainder of 0 gives the check digit 0.
		ostatak = suma % 11;
		kontrolniBroj = (11 - ostatak) % 11;

		// A remainder of 1 gives 10, which no single digit equals, so every such sum fails.
		return kontrolniBroj == numbers[12];
	}
}

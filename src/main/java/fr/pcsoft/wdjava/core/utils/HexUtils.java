/*
 * Reads the hexadecimal digits at the start of a string into a long.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Lecture de nombres hexadécimaux.
 */
public final class HexUtils {

	private HexUtils() {
	}

	/**
	 * Valeur des chiffres hexadécimaux du début de la chaîne ; 0 si elle n'en commence par aucun.
	 */
	public static long parseHex(String s) {
		long value = 0;
		// Stops at the first character that is not a hex digit: "1Fz" gives 31, and "0x1F" gives 0
		// because 'x' stops the loop after the '0'.
		for (int i = 0; i < s.length() && Character.digit(s.charAt(i), 16) >= 0; i++) {
			value = value * 16 + Character.digit(s.charAt(i), 16);
		}
		return value;
	}
}

/*
 * Reads a leading signed decimal integer from text and clamps the result to the int range instead
 * of overflowing.
 */
package fr.pcsoft.wdjava.core;

/**
 * Conversions de valeurs.
 */
public final class Converter {

	private Converter() {
	}

	/**
	 * Valeur entière du début de la chaîne (signe et chiffres, espaces ignorés autour) ; 0 si elle
	 * ne commence pas par un nombre.
	 */
	public static int toInt(String s) {
		String t = s == null ? "" : s.trim();
		// A null or blank string, a sign on its own, or a sign followed by a non-digit all give 0.
		int i = t.startsWith("-") || t.startsWith("+") ? 1 : 0;
		long value = 0;
		// The value <= MAX_VALUE bound stops the loop once the value has gone past the int range,
		// so the long cannot overflow. For example, "99999999999" stops after ten digits and is
		// clamped to 2147483647.
		for (; i < t.length() && Character.isDigit(t.charAt(i)) && value <= Integer.MAX_VALUE; i++) {
			value = value * 10 + (t.charAt(i) - '0');
		}
		// "-2147483648" comes out exactly, because the value 2147483648 still fits in the long and
		// fits the int range once negated.
		value = t.startsWith("-") ? -value : value;
		return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
	}
}

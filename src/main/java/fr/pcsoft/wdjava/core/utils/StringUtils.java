/*
 * Static string helpers for the runtime: accent stripping, %n message substitution, literal
 * replacement, wildcard-to-regex conversion, padding, character translation and a Luhn check
 * digit.
 */
package fr.pcsoft.wdjava.core.utils;

import java.text.Normalizer;

/**
 * Fonctions utilitaires sur les chaînes.
 */
public final class StringUtils {

	private StringUtils() {
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Forme sans accents de la chaîne : lettres décomposées, marques diacritiques retirées.
	 */
	public static String normalize(String s) {
		// NFD splits a letter such as é into e plus a combining accent, and \\p{M} then removes
		// the accent.
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	/**
	 * Remplace les paramètres %1, %2, ... du message par les valeurs données.
	 */
	public static String formatMessage(String message, String[] params) {
		if (message == null) {
			return "";
		}
		StringBuilder result = new StringBuilder(message.length());
		int n = message.length();
		for (int i = 0; i < n; i++) {
			char c = message.charAt(i);
			int j = i + 1;
			// Takes every digit after a '%' as part of the number, so for "%12" j ends past both
			// digits and parameter 12 is chosen.
			while (c == '%' && j < n && Character.isDigit(message.charAt(j))) {
				j++;
			}
			// %1 selects params[0]. For %0 or a number beyond params, the '%' is copied and then
			// the digits are copied as plain text. With only one parameter, "%10" therefore prints
			// literally rather than as params[0] followed by "0".
			int index = j > i + 1 ? Integer.parseInt(message.substring(i + 1, j)) - 1 : -1;
			if (index >= 0 && index < params.length) {
				result.append(params[index]);
				// Skips over the digits that were consumed; the loop's i++ then moves past j - 1.
				i = j - 1;
			} else {
				result.append(c);
			}
		}
		return result.toString();
	}

	/**
	 * Remplace toutes les occurrences de find par with (sans expression régulière).
	 */
	public static String replace(String src, String find, String with) {
		// An empty find returns src unchanged, whereas String.replace would insert with between
		// every character.
		if (isEmpty(src) || isEmpty(find)) {
			return src;
		}
		return src.replace(find, with);
	}

	/**
	 * Convertit un masque de fichiers (* et ?) en expression régulière.
	 */
	public static String wildcardToRegex(String wildcard, boolean wholeMatch) {
		StringBuilder regex = new StringBuilder(wholeMatch ? "^" : "");
		for (char c : wildcard.toCharArray()) {
			if (c == '*') {
				regex.append(".*");
			} else if (c == '?') {
				regex.append('.');
			} else if ("\\.[]{}()<>+-=^$|!".indexOf(c) >= 0) {
				regex.append('\\').append(c);
			} else {
				regex.append(c);
			}
		}
		// Without wholeMatch the pattern has no anchors, so it matches anywhere when used with
		// find.
		return wholeMatch ? regex.append('$').toString() : regex.toString();
	}

	/**
	 * La chaîne avec sa première lettre en majuscule.
	 */
	public static String capitalize(String s) {
		return isEmpty(s) ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	/**
	 * Complète la chaîne à gauche par le motif jusqu'à la largeur donnée (sans motif, la chaîne telle quelle).
	 */
	public static String padLeft(String s, int largeur, String motif) {
		StringBuilder result = new StringBuilder(s);
		// The whole motif is inserted each time, so the result can be longer than largeur: "7", 4,
		// "ab" gives "abab7".
		while (!isEmpty(motif) && result.length() < largeur) {
			result.insert(0, motif);
		}
		return result.toString();
	}

	/**
	 * Remplace chaque caractère de s présent dans de par le caractère de même rang dans vers.
	 */
	public static String translate(String s, String de, String vers) {
		StringBuilder result = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			int i = de.indexOf(c);
			// Characters of de beyond the length of vers are left unchanged. When de contains a
			// character twice, its first occurrence decides.
			result.append(i >= 0 && i < vers.length() ? vers.charAt(i) : c);
		}
		return result.toString();
	}

	/**
	 * Clé de contrôle (formule de Luhn) d'une suite de chiffres : le chiffre à lui ajouter.
	 */
	public static char computeCheckChar(String chiffres) {
		int somme = 0;
		for (int i = 0; i < chiffres.length(); i++) {
			// Doubles every second digit from the right, starting with the rightmost, because the
			// check digit is appended after it. For example, "7992739871" sums to 67, which gives
			// '3'.
			int chiffre = Character.digit(chiffres.charAt(chiffres.length() - 1 - i), 10) * (i % 2 == 0 ? 2 : 1);
			somme += chiffre > 9 ? chiffre - 9 : chiffre;
		}
		// The outer % 10 turns a sum ending in 0 into '0' rather than ten.
		return (char) ('0' + (10 - somme % 10) % 10);
	}
}

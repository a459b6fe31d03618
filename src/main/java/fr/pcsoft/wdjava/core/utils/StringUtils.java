package fr.pcsoft.wdjava.core.utils;

import java.util.Locale;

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
	 * Forme canonique d'une chaîne utilisée comme clé : sans espaces autour, en minuscules.
	 */
	public static String normalize(String s) {
		return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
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
			while (c == '%' && j < n && Character.isDigit(message.charAt(j))) {
				j++;
			}
			int index = j > i + 1 ? Integer.parseInt(message.substring(i + 1, j)) - 1 : -1;
			if (index >= 0 && index < params.length) {
				result.append(params[index]);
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
		return wholeMatch ? regex.append('$').toString() : regex.toString();
	}
}

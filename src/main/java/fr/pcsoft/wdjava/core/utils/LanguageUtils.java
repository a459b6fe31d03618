/*
 * Maps project language numbers to Windows primary language identifiers.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Langues du projet.
 */
public final class LanguageUtils {

	// Langue principale, numérotation PRIMARYLANGID de Windows
	private static final int LANG_NEUTRAL = 0;
	public static final int LANG_FRENCH = 12;

	private LanguageUtils() {
	}

	/**
	 * Identifiant de langue (numérotation PRIMARYLANGID de Windows) d'une langue du projet. La langue 1
	 * est le français, langue unique du projet ; les autres numéros ne sont pas connus ici et donnent la
	 * langue neutre.
	 */
	public static int getLanguageId(int langue) {
		// For example, 1 gives 12 (LANG_FRENCH) and 2 gives 0.
		return langue == 1 ? LANG_FRENCH : LANG_NEUTRAL;
	}
}

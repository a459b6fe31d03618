/*
 * Turns file names, codes, dates and duration strings into the text forms used elsewhere.
 * dateToString feeds WDDateHeure, and toDuration reads back what DateUtils.difference writes.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.types.WDDuree;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions de noms.
 */
public final class NameUtils {

	private NameUtils() {
	}

	/**
	 * Nom de ressource Android d'un fichier : sans dossier ni extension, en minuscules,
	 * les caractères hors [a-z0-9_] remplacés par '_'.
	 */
	public static String toResourceName(String fileName) {
		// Cuts after whichever of '/' or '\\' comes last. When neither is present, both give -1,
		// so the cut starts at index 0.
		String name = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a leading dot as part of the name, so ".nomedia" becomes "_nomedia" rather
		// than an empty name.
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
	}

	/**
	 * Nom d'un code de propriété ou de fonction pour les messages d'erreur : son numéro,
	 * le runtime ne portant pas la table des noms.
	 */
	public static String getName(int code) {
		return String.valueOf(code);
	}

	/**
	 * Date et heure en chaîne de chiffres : année, mois, jour, heure, minutes, secondes, millisecondes (heure locale).
	 */
	public static String dateToString(Date date) {
		// Always gives 17 digits, the full form that WDDateHeure.setValeur accepts.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).format(date);
	}

	/**
	 * Durée lue d'une chaîne : un nombre de millisecondes, tel que DateUtils.difference l'écrit.
	 * @param format format de la chaîne
	 */
	public static WDDuree toDuration(String duree, String format) {
		// Surrounding spaces are trimmed. Any non-numeric text throws NumberFormatException, and a
		// null duree throws NullPointerException.
		return new WDDuree(Long.parseLong(duree.trim()));
	}
}

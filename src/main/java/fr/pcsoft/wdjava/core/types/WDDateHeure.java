/*
 * Date and time parsed from 8, 14 or 17 digits and held in a UTC GregorianCalendar. The written
 * fields therefore map to epoch milliseconds with no time-zone or daylight shift. Parsing never
 * throws: malformed or impossible text only clears the valid flag. The no-argument constructor
 * reads the local clock through NameUtils.dateToString, and DateUtils.difference subtracts the
 * milliseconds of two values.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Date et heure, lue d'une chaîne de chiffres : année, mois, jour, puis heure, minutes, secondes et millisecondes s'il y en a.
 */
public class WDDateHeure extends WDObjet {

	/**
	 * Milliseconds in one day: 86,400,000.
	 */
	private static final long MS_PAR_JOUR = 24L * 3600 * 1000;

	/** Date et heure telles qu'écrites, sans décalage horaire. */
	private final GregorianCalendar valeur = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
	private boolean valide = false;

	/**
	 * Date et heure courantes.
	 */
	public WDDateHeure() {
		this(NameUtils.dateToString(new Date()));
	}

	public WDDateHeure(String valeur) {
		setValeur(valeur);
	}

	public void setValeur(String chaine) {
		// Accepts a date alone, a date plus hhmmss, or all 17 digits. Strings of 10 or 12 digits
		// are rejected.
		valide = chaine.matches("\\d{8}(\\d{6}(\\d{3})?)?");
		if (!valide) {
			// A bad shape returns before the calendar is touched, so the calendar keeps its
			// previous value.
			return;
		}
		// Missing time parts are padded with zeros, so 8 digits become midnight with 000 ms.
		String complete = (chaine + "000000000").substring(0, 17);
		// Clears the fields left over from an earlier value before the new ones are set.
		valeur.clear();
		// Strict mode makes impossible values, such as hour 24 or month 13, throw in
		// getTimeInMillis instead of rolling over.
		valeur.setLenient(false);
		valeur.set(Integer.parseInt(complete.substring(0, 4)), Integer.parseInt(complete.substring(4, 6)) - 1,
				Integer.parseInt(complete.substring(6, 8)), Integer.parseInt(complete.substring(8, 10)),
				Integer.parseInt(complete.substring(10, 12)), Integer.parseInt(complete.substring(12, 14)));
		valeur.set(Calendar.MILLISECOND, Integer.parseInt(complete.substring(14, 17)));
		try {
			// Forces the strict check. When it fails, the calendar still holds the rejected
			// fields, so later reads from it can throw again.
			valeur.getTimeInMillis();
		} catch (IllegalArgumentException e) {
			valide = false;
		}
	}

	public boolean isValid() {
		return valide;
	}

	/**
	 * @return plus de 0 si cette date est après l'autre, moins de 0 si elle est avant, 0 si elles sont égales
	 */
	public int compare(WDDateHeure autre) {
		// Long.compare always returns -1, 0 or 1.
		return Long.compare(getTimeInMillis(), autre.getTimeInMillis());
	}

	public int getYear() {
		return valeur.get(Calendar.YEAR);
	}

	public int getMonth() {
		return valeur.get(Calendar.MONTH) + 1;
	}

	public int getDay() {
		return valeur.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Numéro du jour, compté depuis le 1er janvier 1970.
	 */
	public int getDayNumber() {
		// floor keeps instants before 1970 on the right day: -1 ms gives day -1, where integer
		// division would give 0.
		return (int) Math.floor((double) getTimeInMillis() / MS_PAR_JOUR);
	}

	/**
	 * Jour de la semaine, de 1 (lundi) à 7 (dimanche).
	 */
	public int getDayOfWeek() {
		// Calendar numbers Sunday 1 through Saturday 7. (d + 5) % 7 + 1 maps Sunday 1 to 7, Monday
		// 2 to 1 and Saturday 7 to 6.
		return (valeur.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
	}

	/**
	 * Millisecondes depuis le 1er janvier 1970, la date et l'heure étant prises telles qu'écrites.
	 */
	public long getTimeInMillis() {
		return valeur.getTimeInMillis();
	}
}

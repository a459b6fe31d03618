/*
 * Looks up month lengths through GregorianCalendar, and writes date-time differences as
 * millisecond strings that NameUtils.toDuration parses back.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.types.WDDateHeure;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Calculs sur les dates.
 */
public final class DateUtils {

	private DateUtils() {
	}

	/**
	 * Mois d'une année.
	 */
	public static final class MonthInfo {
		private final int nbJours;

		private MonthInfo(int nbJours) {
			this.nbJours = nbJours;
		}

		/**
		 * Nombre de jours du mois.
		 */
		public int getDayCount() {
			return nbJours;
		}
	}

	/**
	 * @param mois mois de 1 à 12
	 */
	public static MonthInfo getMonthInfo(int annee, int mois) {
		// mois - 1 converts to Calendar's 0-based month. getActualMaximum accounts for leap years,
		// so month 2 gives 29 in a leap year and 28 otherwise.
		return new MonthInfo(new GregorianCalendar(annee, mois - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Écart de debut à fin, en chaîne de durée : un nombre de millisecondes (NameUtils.toDuration le relit).
	 */
	public static String difference(WDDateHeure debut, WDDateHeure fin) {
		// Negative when fin is before debut. Two values exactly one day apart give "86400000".
		return String.valueOf(fin.getTimeInMillis() - debut.getTimeInMillis());
	}
}

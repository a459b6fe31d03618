/*
 * Calendar date kept as three plain ints. It is parsed from, and written as, an eight-digit
 * yyyyMMdd string, and it provides locale-dependent day and month names. Only the string
 * constructor validates; the setters store any value. Later calls that build a calendar from those
 * values, or index name arrays with them, can then fail.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Date (année, mois, jour) ; sa valeur en chaîne est l'année, le mois et le jour en chiffres.
 */
public class WDDate extends WDObjet {

	private int annee;
	private int mois;
	private int jour;

	/**
	 * Date du jour.
	 */
	public WDDate() {
		Calendar maintenant = Calendar.getInstance();
		annee = maintenant.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to store months as 1 to 12.
		mois = maintenant.get(Calendar.MONTH) + 1;
		jour = maintenant.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * @param valeur date : année (4 chiffres), mois et jour (2 chiffres)
	 * @throws IllegalArgumentException si la chaîne n'est pas une date valide
	 */
	public WDDate(String valeur) {
		// Only the shape is checked here; the ranges are checked below by a strict calendar.
		if (!valeur.matches("\\d{8}")) {
			throw new IllegalArgumentException(valeur);
		}
		annee = Integer.parseInt(valeur.substring(0, 4));
		mois = Integer.parseInt(valeur.substring(4, 6));
		jour = Integer.parseInt(valeur.substring(6, 8));
		GregorianCalendar verification = new GregorianCalendar();
		// A non-lenient calendar throws IllegalArgumentException from getTimeInMillis when a field
		// is out of range, for example day 30 in month 02. A lenient calendar would roll that over
		// into the next month.
		verification.setLenient(false);
		verification.set(annee, mois - 1, jour);
		// Called only to force that validation; the result is thrown away.
		verification.getTimeInMillis();
	}

	public void setYear(int annee) {
		this.annee = annee;
	}

	public void setMonth(int mois) {
		this.mois = mois;
	}

	public void setDay(int jour) {
		this.jour = jour;
	}

	public String getYearString() {
		// Locale.ROOT keeps the digits ASCII whatever the default locale. Padding gives four
		// digits, so year 999 becomes "0999".
		return String.format(Locale.ROOT, "%04d", annee);
	}

	public String getMonthString() {
		return String.format(Locale.ROOT, "%02d", mois);
	}

	public String getDayString() {
		return String.format(Locale.ROOT, "%02d", jour);
	}

	public String getDayName() {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, which matches DateFormatSymbols' weekday arrays,
		// whose index 0 is empty.
		return DateFormatSymbols.getInstance().getWeekdays()[getJourSemaine()];
	}

	public String getShortDayName() {
		return DateFormatSymbols.getInstance().getShortWeekdays()[getJourSemaine()];
	}

	public String getMonthName() {
		// mois - 1 indexes the 0-based month array. A month of 0 stored through setMonth throws
		// ArrayIndexOutOfBoundsException.
		return DateFormatSymbols.getInstance().getMonths()[mois - 1];
	}

	public String getShortMonthName() {
		return DateFormatSymbols.getInstance().getShortMonths()[mois - 1];
	}

	@Override
	public String getString() {
		// Gives the same eight-digit form that the string constructor reads; for example, year
		// 999, month 3, day 5 gives "09990305".
		return getYearString() + getMonthString() + getDayString();
	}

	private int getJourSemaine() {
		// A new GregorianCalendar is lenient, so out-of-range fields stored through the setters
		// roll over here instead of throwing.
		return new GregorianCalendar(annee, mois - 1, jour).get(Calendar.DAY_OF_WEEK);
	}
}

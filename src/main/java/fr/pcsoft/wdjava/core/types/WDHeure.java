/*
 * Time of day held as separate hour, minute, second and millisecond ints, plus a free-form am/pm
 * marker, and written as nine zero-padded digits. Only the six-digit string constructor checks
 * ranges; the setters store any value, and the am/pm marker never appears in getString.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Locale;

/**
 * Heure (heures, minutes, secondes, millièmes) avec son indicateur matin/après-midi éventuel ;
 * sa valeur en chaîne est HHMMSSCCC.
 */
public class WDHeure extends WDObjet {

	private int heure = 0;
	private int minute = 0;
	private int seconde = 0;
	private int milliseconde = 0;
	private String amPm = "";

	/**
	 * Minuit.
	 */
	public WDHeure() {
	}

	/**
	 * @param valeur heure HHMMSS
	 * @throws IllegalArgumentException si la chaîne n'est pas une heure valide
	 */
	public WDHeure(String valeur) {
		// Hours must be 00 to 23, and minutes and seconds 00 to 59; "240000" and "126000" are both
		// rejected.
		if (!valeur.matches("([01]\\d|2[0-3])[0-5]\\d[0-5]\\d")) {
			throw new IllegalArgumentException(valeur);
		}
		heure = Integer.parseInt(valeur.substring(0, 2));
		minute = Integer.parseInt(valeur.substring(2, 4));
		// Milliseconds stay at 0 because the input has none.
		seconde = Integer.parseInt(valeur.substring(4, 6));
	}

	public void setHour(int heure) {
		this.heure = heure;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setSecond(int seconde) {
		this.seconde = seconde;
	}

	public void setMillisecond(int milliseconde) {
		this.milliseconde = milliseconde;
	}

	/**
	 * Indicateur matin/après-midi, "" s'il n'y en a pas.
	 */
	public String getAmPm() {
		return amPm;
	}

	public void setAmPm(String amPm) {
		this.amPm = amPm;
	}

	public String getHourString() {
		// %02d pads but never truncates, so an hour of 123 set through setHour prints three digits
		// and makes getString longer.
		return String.format(Locale.ROOT, "%02d", heure);
	}

	public String getMinuteString() {
		return String.format(Locale.ROOT, "%02d", minute);
	}

	public String getSecondString() {
		return String.format(Locale.ROOT, "%02d", seconde);
	}

	public String getMillisecondString() {
		return String.format(Locale.ROOT, "%03d", milliseconde);
	}

	@Override
	public String getString() {
		// For example, 9 h 5 min 7 s 42 ms gives "090507042".
		return getHourString() + getMinuteString() + getSecondString() + getMillisecondString();
	}
}

/*
 * Immutable signed duration in milliseconds. Its day, hour, minute and second parts use truncating
 * division, so each part carries the sign of the total.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Durée, en millisecondes ; ses parties (jours, heures, minutes, secondes) ont son signe.
 */
public class WDDuree extends WDObjet {

	private final long duree;

	public WDDuree(long millisecondes) {
		duree = millisecondes;
	}

	/**
	 * Durée totale en millisecondes.
	 */
	public long getDuree() {
		return duree;
	}

	public long getDays() {
		return duree / (24L * 3600 * 1000);
	}

	public long getHours() {
		// Java's / and % truncate toward zero, so -90,000,000 ms gives -1 day and -1 hour (-25 %
		// 24).
		return duree / (3600L * 1000) % 24;
	}

	public long getMinutes() {
		return duree / (60L * 1000) % 60;
	}

	public long getSeconds() {
		return duree / 1000 % 60;
	}
}

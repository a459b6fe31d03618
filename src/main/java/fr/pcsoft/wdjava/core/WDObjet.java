/*
 * Root type for runtime values. The type name comes from the class, and subclasses override the
 * text form; the numeric form is derived from that text.
 */
package fr.pcsoft.wdjava.core;

import java.math.BigDecimal;

/**
 * Base des objets manipulés par le code du projet.
 */
public abstract class WDObjet {

	/**
	 * Nom du type de l'objet.
	 */
	public String getNomType() {
		return getClass().getSimpleName();
	}

	/**
	 * Indique si l'objet est un objet déclaré par le code de l'application.
	 */
	public boolean isObjetAPCode() {
		return false;
	}

	public String getString() {
		return "";
	}

	public BigDecimal getBigDecimal() {
		// With the default empty string this throws NumberFormatException. It does the same for
		// any subclass whose getString is not a decimal number.
		return new BigDecimal(getString().trim());
	}
}

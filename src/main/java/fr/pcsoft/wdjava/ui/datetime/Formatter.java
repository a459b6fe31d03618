package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.ui.champs.InputControl;

/**
 * Interface à destination interne uniquement<br>
 * Interface pour le formatage du masque de saisie
 */
interface Formatter {
	public abstract String format(String text, int position, InputControl control);
}

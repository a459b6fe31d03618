package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.ui.champs.InputControl;

/**
 * Classe à destination interne uniquement<br>
 * Formatter pour une saisie en majuscules
 */
class UpperCaseFormatter implements Formatter {
	final MaskFilter	filter	;
	UpperCaseFormatter(MaskFilter pfFiltre) {
		filter	= pfFiltre	;
	}

	@Override
	public String format( String text, int offset, InputControl control ) {
		return text!=null?text.toUpperCase():text	;
	}
}

package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.ui.champs.InputControl;

/**
 * Classe à destination interne uniquement<br>
 * Formatter pour une lettre capitale en premier
 */
class CapitalizeFormatter implements Formatter {
	final MaskFilter	filter	;
	CapitalizeFormatter(MaskFilter pfFiltre) {
		filter	= pfFiltre	;
	}
	@Override
	public String format( String text, int offset, InputControl control ) {
		if((offset==0) && (text!=null) && (!text.equals(""))) {
			text	= Character.toUpperCase(text.charAt(0)) + text.substring(1)	;
		}
		return text	;
	}
}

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
	public String format( String digitsOnly, int offset, InputControl control ) {
		if((offset==0) && (digitsOnly!=null) && (!digitsOnly.equals(""))) {
			digitsOnly	= Character.toUpperCase(digitsOnly.charAt(0)) + digitsOnly.substring(1)	;
		}
		return digitsOnly	;
	}
}

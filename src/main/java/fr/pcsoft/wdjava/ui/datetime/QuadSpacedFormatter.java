/*
 * Uppercases typed text and, when a single letter, digit or space is typed, appends a space after
 * every fourth non-space character.
 */
package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputControl;

/**
 * Classe à destination interne uniquement<br>
 * Formatter en majuscules par groupes de 4 caractères séparés par un espace
 */
class QuadSpacedFormatter implements Formatter {
	final MaskFilter	filter	;
	QuadSpacedFormatter(MaskFilter pfFiltre) {
		filter	= pfFiltre	;
	}

	@Override
	public String format( String digits, int offset, InputControl control ) {
		digits	= digits.toUpperCase()	;
		if(digits.length()==1) {
			char			newChar		= digits.charAt(0)								;
			if( Character.isLetterOrDigit(newChar) || (newChar==' ') ) {
				String		textField	= control.getTexteAffiche()					;
				String		newString	= StringUtils.replace(textField, " ", "")			;
				// Counting the displayed text without its spaces, a count of 3 mod 4 means the new
				// character completes a group. E.g. "ABC" plus "d" returns "D ". The check stops
				// adding spaces from 42 characters onward, and both positions move to text length
				// + 2.
				if( (newString.length()%4==3) && (newString.length()<42) ) {
					digits	+=" "		;
					MaskFilter.positions[0] = textField.length()+2	;
					MaskFilter.positions[1] = textField.length()+2	;					
				}
			}
		}
		return digits;
	}
}

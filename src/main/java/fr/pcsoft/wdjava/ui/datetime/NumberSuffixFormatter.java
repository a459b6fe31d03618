/*
 * A single '0'-'9' digit typed after 7 displayed characters gets the StringUtils.computeCheckChar
 * result of the full 8 characters appended, and the shared MaskFilter.positions become 8 and 9.
 * Longer strings, other characters and other text lengths are returned untouched.
 */
package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputControl;

/**
 * Classe à destination interne uniquement<br>
 * Formatter qui complète la saisie d'un caractère de contrôle au 8e chiffre
 */
class NumberSuffixFormatter implements Formatter {
	final MaskFilter filter	;
	NumberSuffixFormatter(MaskFilter pfFiltre) {
		filter			= pfFiltre		;
	}
	
	@Override
	public String format( String digitsOnly, int offset, InputControl control )	{
		if(digitsOnly.length()==1) {
			char		newChar		= digitsOnly.charAt(0)					;
			if( Character.isDigit(newChar) ) {
				String	textField	= control.getTexteAffiche()			;
				if( textField.length()==7 )	{
					if( (newChar>'/') && (newChar<':') ) {
						digitsOnly	+= StringUtils.computeCheckChar(textField+digitsOnly)	;
						MaskFilter.positions[0]	= 8									;						
						MaskFilter.positions[1]	= 9									;						
					}
				}
			}
		}
		return digitsOnly;
	}
}

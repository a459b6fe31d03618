package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputControl;

/**
 * Classe à destination interne uniquement<br>
 * Formatter en majuscules insérant un espace après le 4e, le 9e et le 20e caractère
 */
class SpacedUpperFormatter implements Formatter {
	final MaskFilter	filter	;
	SpacedUpperFormatter(MaskFilter pfFiltre) {
		filter	= pfFiltre	;
	}
	@Override
	public String format( String digits, int offset, InputControl control ) {
		digits	= digits.toUpperCase()	;
		if(digits.length()==1) {
			char			newChar		= digits.charAt(0)								;
			if( Character.isDigit(newChar) || (newChar==' ') ) {
				String		textField	= control.getTexteAffiche()					;
				String		newString	= StringUtils.replace(textField, " ", "")			;
				if( (newString.length()==4) || (newString.length()==9) || 
					(newString.length()==20) ) {
					digits	+=" "		;
					MaskFilter.positions[0] = textField.length()+2	;
					MaskFilter.positions[1] = textField.length()+2	;					
				}
			}
		}
		return digits;
	}
}

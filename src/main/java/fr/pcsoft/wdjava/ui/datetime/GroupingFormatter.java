package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.ui.champs.InputControl;

/**
 * Classe à destination interne uniquement<br>
 * Formatter pour des groupes de 3 caractères séparés par un espace (jusqu'au 9e caractère)
 */
class GroupingFormatter implements Formatter {
	final MaskFilter	filter	;
	GroupingFormatter(MaskFilter pfFiltre) {
		filter		= pfFiltre	;
	}
	@Override
	public String format( String digits, int offset, InputControl control ) {
		int			nbDigit		= digits.length()								;
		StringBuffer	result		= new StringBuffer(nbDigit+3)					;
		int			iBis		= 0												;
		for (int i = 0; i < nbDigit; i++) {
			char	c 	= digits.charAt(i)										;
			if(iBis>0)	{
				if( (iBis%3==0) && (9>=iBis) ) {
					result.append(' ')	;
				}
			}
			result.append(c)		;
			iBis++					;
		}
		return result.toString();
	}
}

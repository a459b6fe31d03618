/*
 * Regroups the typed text into digit pairs separated by dots, with a lone leading digit when the
 * count is odd.
 */
package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.ui.champs.InputControl;

/**
 * Classe à destination interne uniquement<br>
 * Formatter pour un groupe de 2 chiffres avec un point séparateur
 */
class DotPairFormatter implements Formatter {
	final MaskFilter	filter	;
	DotPairFormatter(MaskFilter pfFiltre) {
		filter	= pfFiltre	;
	}
	@Override
	public String format( String digitsOnly, int offset, InputControl control ) {
		if( !digitsOnly.equals("") ) {
			StringBuffer	result		= new StringBuffer()	;
			int			nbDigit		= digitsOnly.length()	;
			StringBuffer	chiffres	= new StringBuffer()	;
			for (int i = 0; i < nbDigit; i++) {
				char	c	= digitsOnly.charAt(i)	;
				if( Character.isDigit(c) ) {
					chiffres.append(c)			;
				}
			}
			// Non-digits are dropped first. E.g. "1a2345" keeps 12345, which is odd, so the output
			// is "1.23.45". Empty input is returned as is, while non-empty input with no digit
			// yields an empty string.
			nbDigit	= chiffres.length()		;
			int		depart	= 0					;
			if( (nbDigit%2)!=0 ) {
				result.append(chiffres.charAt(0))			;
				if(nbDigit>1) {
					result.append('.')						;
				}
				depart++								;
			}
			for(int i= depart;i<nbDigit;i+=2) {
				result.append(chiffres.charAt(i))			;
				result.append(chiffres.charAt(i+1))	;
				if( i+2<nbDigit )	{
					result.append('.');	
				}
			}
			
			digitsOnly	= result.toString()					;
		}
		
		return digitsOnly;
	}
}

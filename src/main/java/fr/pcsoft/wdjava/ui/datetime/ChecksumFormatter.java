/*
 * Validates a dash-separated digit code one typed character at a time, adding dashes and finally a
 * check digit. Whenever it appends text, it also writes both entries of the static
 * MaskFilter.positions array, which every formatter here shares.
 */
package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputControl;

/**
 * Classe à destination interne uniquement<br>
 * Formatter pour une somme de contrôle avec le chiffre après le tiret
 */
class ChecksumFormatter implements Formatter {
	final MaskFilter	filter	;
	ChecksumFormatter(MaskFilter pfFiltre) {
		filter	= pfFiltre	;
	}
	@Override
	public String format( String digitsOnly, int offset, InputControl control ) {
		if(digitsOnly.length()==1) {
			char			newChar	= digitsOnly.charAt(0)						;
			if( Character.isDigit(newChar) || (newChar=='-') ) {
				String		textField	= control.getTexteAffiche()		;
				// The -1 limit keeps a trailing empty group, so piece equals the number of dashes;
				// e.g. "123-" gives piece 1 and nbI 0.
				String[]	partiesSepar= textField.split("-",-1)				;
				int			piece		= partiesSepar.length-1					;
				int			nbI			= partiesSepar[piece].length()			;
				switch(piece) {			
					case 0:
						// Returning an empty string rejects the character once a group is full. A
						// digit that completes a group gets a dash appended, and both positions
						// move past the digit and the dash (text length + 2).
						if( (nbI==3) && (newChar!='-') ) {
							digitsOnly	= ""	;
						} else if( Character.isDigit(newChar) &&(nbI==2) )	{
							digitsOnly	+="-"					;
							MaskFilter.positions[0] = textField.length()+2;
							MaskFilter.positions[1] = textField.length()+2;							
						}
						break;
					case 1:
						if( (nbI==5) && (newChar!='-') ) {
							digitsOnly	= ""	;
						} else if( Character.isDigit(newChar) &&(nbI==4) )	{
							digitsOnly	+="-"					;
							MaskFilter.positions[0] = textField.length()+2;
							MaskFilter.positions[1] = textField.length()+2;							
						}
						break;
					case 2:
						// The limits for groups 2 and 3 shrink by the lengths of the earlier
						// groups, which keeps the combined digit count fixed.
						if( (nbI==(8-partiesSepar[1].length())) && (newChar!='-') ) {
							digitsOnly	= ""	;
						} else if( Character.isDigit(newChar) &&(nbI==(7-partiesSepar[1].length())) )	{
							digitsOnly	+="-"										;
							MaskFilter.positions[0] = textField.length()+2 ;
							MaskFilter.positions[1] = textField.length()+2 ;
						}
						break;
					case 3:
						if( (nbI==(9-(partiesSepar[1].length()+partiesSepar[2].length()))) && (newChar!='-') ) {
							digitsOnly	= ""	;
						} else if( Character.isDigit(newChar) &&(nbI==(8-(partiesSepar[1].length()+partiesSepar[2].length()))) )	{
							String fullString	= textField.substring(0, offset)+digitsOnly+"-"+textField.substring(offset)		;
							digitsOnly			+="-"																				;
							// The weighted sum uses weight 1 at even indices and 3 at odd indices
							// of the dash-free string. E.g. digits 1234 give 1+6+3+12 = 22, so the
							// check digit is 10-2 = 8, and a result of 10 becomes 0.
							fullString			= StringUtils.replace(fullString, "-", "")										;
							int		nbDigits	= fullString.length()																	;
							int		sommeCC		= 0																						;
							for(int i=0;i<nbDigits;i++) {
								char	digit	= fullString.charAt(i)			;
								int		num		= Character.digit(digit, 10)	;
								if( i%2==0 ) {
									sommeCC	+= num		;
								} else {
									sommeCC += 3*num	;
								}
							}
							int		cc			= 10 - (sommeCC%10)								;
							if( cc==10 )	{
								cc	= 0	;
							}
							if(cc!=10)	{
								digitsOnly=digitsOnly+cc		;
							} else	{
								digitsOnly= digitsOnly+""  	;
							}
							MaskFilter.positions[0] = textField.length()+digitsOnly.length()	;
							MaskFilter.positions[1] = textField.length()+digitsOnly.length()	;
						}
						break	;
					case 4:
						if( !Character.isDigit(newChar) ) {
							digitsOnly		= ""	;
						}
						break	;
						
				}
			}
		}
		return digitsOnly;
	}
}

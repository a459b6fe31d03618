/*
 * Holds the owning mask, kind and length of one segment of a date-time mask, plus a start index
 * that stays 0 until setStart assigns it.
 */
package fr.pcsoft.wdjava.ui.datetime;

/**
 * Classe à destination interne uniquement<br>
 * Description d'un segment intermédiaire
 */
class MaskSegment {
	final DateTimeMask owner	;
	public MaskSegment(DateTimeMask poMasque, String psMask, int piSeparatorID, int piType, int piLength) {
		owner					= poMasque			;
		start					= 0					;
		type					= piType			;
		length					= piLength			;
	}
    public int getType()   {
        return type                 ;
    }
    /**
     * The start is only ever set here, so getStart returns 0 until a caller has placed the
     * segment.
     */
    public void setStart(int piPositionDebut)  {
        start       = piPositionDebut       ;
    }
    public int getLength()   {
        return length               ;
    }
	public int getStart()       {
        return start                ;
    }
	private int		start			;
	private int		type			;
	private int 	length			;
}

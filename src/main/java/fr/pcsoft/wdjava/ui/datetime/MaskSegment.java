package fr.pcsoft.wdjava.ui.datetime;

/**
 * Classe à destination interne uniquement<br>
 * Description d'un segment intermédiaire
 */
class MaskSegment {
	final DateTimeMask owner	;
	public MaskSegment(DateTimeMask poMasque, String psMask, int piSeparatorID, int piSeparatorAlone, int piSeparatorEnd) {
		owner					= poMasque			;
		current					= 0					;
		maxLength				= 15				;
		minLength				= 0					;
		maxLength				= piSeparatorAlone	;
		minLength				= piSeparatorEnd	;
	}
    public int getType()   {
        return maxLength            ;
    }
    public void setCurrent(int piPositionActuelle)  {
        current     = piPositionActuelle    ;
    }
    public int getLength()   {
        return minLength            ;
    }
	public int getCurrent()     {
        return current              ;
    }
	private int		current			;
	private int		maxLength		;
	private int 	minLength		;
}

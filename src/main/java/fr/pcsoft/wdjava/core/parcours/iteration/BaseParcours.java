package fr.pcsoft.wdjava.core.parcours.iteration;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

/**
 * Base des parcours.
 */
public abstract class BaseParcours implements IWDParcours
{

protected WDObjet source1;
protected WDObjet source2;
protected WDObjet source3;
protected WDObjet source4;
private boolean started;
protected long count;
protected boolean forward = true;
protected boolean looping;

/**
 * Construction du parcours
 * @param first			premier element d'iteration
 * @param second		deuxieme element d'iteration
 * @param third			troisieme element d'iteration
 * @param fourth		quatrieme element d'iteration
 * @param forwardFlag	Indicateur de direction du parcours (true:
 * sens normal<br>
 *                      false : sens inverse
 * @param loopFlag	Indicateur de parcours circulaire
 */
protected BaseParcours(WDObjet first, WDObjet second, WDObjet third, WDObjet fourth, boolean forwardFlag, boolean loopFlag)
{
	source1=first;
	source2=second;
	source3=third;
	forward = forwardFlag;
	looping = loopFlag;
	source4=fourth;
	initFields();
	initState();
}


/**
 * Initialisation des elements de travail pour le parcours.
 * Cette methode est appelee dans le constructeur.
 */
protected abstract void initFields();


//-------------------------------------------------------------------------
/**
 * Initialise l'etat du parcours (appele a la construction et a la reinitialisation).
 */
protected abstract void initState();


//-------------------------------------------------------------------------
/**
 * Premier pas du parcours dans le sens normal.
 * @return true if an element is available
 */
protected abstract boolean advanceForward();


//-------------------------------------------------------------------------
/**
 * Premier pas du parcours dans le sens inverse.
 * @return true if an element is available
 */
protected abstract boolean advanceBackward();


//-------------------------------------------------------------------------
/**
 * Pas suivant du parcours dans le sens normal.
 * @return true if an element is available
 */
protected abstract boolean hasForward();


//-------------------------------------------------------------------------
/**
 * Pas suivant du parcours dans le sens inverse.
 * @return true if an element is available
 */
protected abstract boolean hasBackward();


//-------------------------------------------------------------------------
/**
 * Called (once) after each successful step.
 */
protected abstract void onStep();


//-------------------------------------------------------------------------
@Override
public int getIndex()
{
	throw new UnsupportedOperationException();
}


//-------------------------------------------------------------------------
@Override
public void release()
{
	source1=source2=source3=null;
}


//-------------------------------------------------------------------------
@Override
public void reset()
{
	count = 0;
	started=false;
	initState();
}


//-------------------------------------------------------------------------
@Override
public boolean testParcours()
{
	boolean b;
	if (started)
	{
		b = (forward ? hasForward() : hasBackward());
	}
	else
	{
		started = true;
		b = (forward ? advanceForward() : advanceBackward());
	}
	if (b)
	{
		count++;
		onStep();
	}
	return b;
}


}

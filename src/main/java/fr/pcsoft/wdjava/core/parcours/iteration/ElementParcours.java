/*
 * Index-based iteration over numbered elements, forwards or backwards, that can wrap round when
 * the inherited looping flag is set. The start methods place index on the first or last element
 * and report whether the source has any elements. The step methods move one place; past either end
 * they stop, or wrap if looping is set. getNbElement is read at each step, so the element count
 * may change during iteration.
 */
package fr.pcsoft.wdjava.core.parcours.iteration;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Parcours des éléments numérotés de 0 à getNbElement() - 1 d'une source.
 * L'élément courant est getObject(getIndex()).
 */
public abstract class ElementParcours extends BaseParcours
{
/**
 * Position de l'élément courant, -1 avant le premier pas.
 */
protected int index = -1;


protected ElementParcours(WDObjet first, WDObjet second, WDObjet third, WDObjet fourth, boolean forward, boolean loop)
{
	super(first, second, third, fourth, forward, loop);
}


public abstract int getNbElement();

public abstract WDObjet getSource();

public abstract WDObjet getObject(int i);


//-------------------------------------------------------------------------
@Override
protected void initFields()
{
}


//-------------------------------------------------------------------------
// Appelée aussi depuis le constructeur de la base, avant que la source soit connue :
// la position de départ n'est calculée qu'au premier pas.
@Override
protected void initState()
{
	// With index at -1, a first hasForward lands on 0. A first hasBackward gives -2, which wraps
	// to the last element only when looping.
	index = -1;
}


//-------------------------------------------------------------------------
@Override
protected boolean advanceForward()
{
	// Starts forwards at 0. An empty source returns false and leaves index 0, which is outside the
	// range.
	index = 0;
	return index < getNbElement();
}


//-------------------------------------------------------------------------
@Override
protected boolean advanceBackward()
{
	// Starts backwards on the last element. An empty source gives index -1 and false.
	index = getNbElement() - 1;
	return index >= 0;
}


//-------------------------------------------------------------------------
@Override
protected boolean hasForward()
{
	int n = getNbElement();
	// With 3 elements and looping set, index 2 steps to 0. Without looping it stops at 3, one
	// place past the end.
	if (++index >= n)
	{
		// n == 0 stops even when looping, because there is no element to wrap to.
		if (!looping || n == 0)
			return false;
		index = 0;
	}
	return true;
}


//-------------------------------------------------------------------------
@Override
protected boolean hasBackward()
{
	int n = getNbElement();
	// Mirror of hasForward: from index 0 with 3 elements, looping moves to 2, and otherwise the
	// walk stops at -1.
	if (--index < 0)
	{
		if (!looping || n == 0)
			return false;
		index = n - 1;
	}
	return true;
}


//-------------------------------------------------------------------------
@Override
protected void onStep()
{
}


//-------------------------------------------------------------------------
@Override
public int getIndex()
{
	return index;
}
}

package fr.pcsoft.wdjava.core.parcours.iteration;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.WDCollection;

public class CollectionParcours extends ElementParcours
{
/**
 * Ensemble des éléments d'un type de collection
 */
protected WDCollection collection;


//-------------------------------------------------------------------------
/**
 * Construction du parcours.
 * @param collection	Source de donnees parcourue.
 * @param first	premier element d'iteration
 * @param second		deuxieme element d'iteration
 * @param third		troisieme element d'iteration
 * @param forward	Indicateur de direction du parcours (true:
 * sens normal<br>
 *                      false : sens inverse
 * @param loop		Indicateur de parcours circulaire
 */
public CollectionParcours(WDCollection collection, WDObjet first, WDObjet second, WDObjet third, boolean forward, boolean loop)
{
	super(first, second, third,null, forward, loop);
	this.collection = collection;
}


//-------------------------------------------------------------------------
/**
 * Le nombre d'elements de la collection
 */
@Override
public int getNbElement()
{
	return (int)collection.getElementCount();
}


//-------------------------------------------------------------------------
@Override
public final WDObjet getSource()
{
	return (WDObjet) collection;
}


//-------------------------------------------------------------------------
/**
 * Renvoie l'objet de la collection parcourue a partir de sa position.
 * @param i position de l'objet
 * @return l'objet a cette position
 */
@Override
public WDObjet getObject(int i)
{
	return collection.getElementAt(i);
}


//-------------------------------------------------------------------------
@Override
public void release()
{
	super.release();
	collection=null;
}


}

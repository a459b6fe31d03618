/*
 * Contract for indexed containers: an element count plus access by zero-based index.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Objet qui contient des éléments numérotés à partir de 0.
 */
public interface WDCollection {

	long getElementCount();

	WDObjet getElementAt(int index);
}

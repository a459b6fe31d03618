/*
 * List of WDObjet values backed by an ArrayList filled from the constructor's arguments.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Tableau d'objets.
 */
public class WDTableau extends WDObjet implements WDCollection {

	private final ArrayList<WDObjet> elements;

	public WDTableau(WDObjet... elements) {
		// Copies into a new ArrayList, so later changes to the array passed in do not affect this
		// object.
		this.elements = new ArrayList<WDObjet>(Arrays.asList(elements));
	}

	@Override
	public long getElementCount() {
		return elements.size();
	}

	@Override
	public WDObjet getElementAt(int index) {
		// An index out of range throws IndexOutOfBoundsException.
		return elements.get(index);
	}
}

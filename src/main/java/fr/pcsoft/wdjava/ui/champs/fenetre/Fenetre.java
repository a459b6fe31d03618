/*
 * A window as keyboard navigation and naming see it: its name and the navigable fields before and
 * after the focused one.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.ui.champs.ChampNavigable;

public interface Fenetre {

	/**
	 * Name used to identify the window, for instance in persistence node names.
	 */
	String getNomFenetre();

	/**
	 * Champ navigable qui suit le champ qui a le focus, ou null.
	 */
	ChampNavigable getChampNavigableSuivant();

	/**
	 * Champ navigable qui précède le champ qui a le focus, ou null.
	 */
	ChampNavigable getChampNavigablePrecedent();
}

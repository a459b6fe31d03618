/*
 * What persistence needs to know about an interface element: its kind (window, column or field),
 * its name, its parent window, and a place to record the persistence node name built for it.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Élément de l'interface tel que la persistance le nomme ; UiObject l'implémente.
 */
public interface UIElement {

	boolean isFenetre();

	boolean isColonne();

	boolean isChamp();

	String getName();

	WDFenetre getFenetreMere();

	/**
	 * Mémorise le nom du noeud de persistance de l'élément et le type de persistance qui l'a donné.
	 */
	void setNomNoeudPersistance(String nom, int typePersistance);
}

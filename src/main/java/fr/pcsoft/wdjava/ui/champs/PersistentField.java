package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.UIElement;

/**
 * Champ dont la valeur est persistante.
 */
public interface PersistentField extends UIElement {

	/**
	 * Nom du noeud de persistance du champ ; "" tant qu'il n'est pas construit.
	 */
	String getNomNoeudPersistance();

	/**
	 * Type de la persistance qui a construit le nom du noeud.
	 */
	int getTypeSupportPersistance();

	/**
	 * Identifiant unique du champ dans le projet.
	 */
	long getQUID();

	/**
	 * Somme de contrôle de la description du champ : une valeur mémorisée
	 * n'est restaurée que pour le même champ.
	 */
	String getChecksum();
}

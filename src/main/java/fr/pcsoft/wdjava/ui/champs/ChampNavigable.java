/*
 * A field that keyboard navigation can reach and give focus to.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ que la navigation au clavier peut atteindre.
 */
public interface ChampNavigable {

	void prendreFocus();
}

package fr.pcsoft.wdjava.ui.champs.fenetre;

/**
 * Fenêtre à laquelle s'applique un gabarit.
 */
public interface FenetreGabarit {

	/**
	 * Nom du gabarit ; "" sans gabarit.
	 */
	String getNomGabarit();
}

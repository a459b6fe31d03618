package fr.pcsoft.wdjava.core.parcours;

/**
 * Parcours d'éléments (boucle POUR TOUT du code généré).
 */
public interface IWDParcours {

	/**
	 * Position de l'élément courant.
	 */
	int getIndex();

	/**
	 * Libère les objets du parcours.
	 */
	void release();

	/**
	 * Reprend le parcours au début.
	 */
	void reset();

	/**
	 * Passe à l'élément suivant ; faux quand le parcours est fini.
	 */
	boolean testParcours();
}

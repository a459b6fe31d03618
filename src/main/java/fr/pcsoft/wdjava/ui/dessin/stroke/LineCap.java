package fr.pcsoft.wdjava.ui.dessin.stroke;

/**
 * Forme des extrémités d'un trait.
 */
public enum LineCap {
	/**
	 * The three shapes a stroke can end with.
	 */
	BUTT, ROUNDED, SQUARE
}

package fr.pcsoft.wdjava.ui.dessin.stroke;

/**
 * Forme des jonctions d'un trait.
 */
public enum LineJoin {
	/**
	 * The three shapes where two segments of a stroke meet.
	 */
	MITER, ROUND, BEVEL
}

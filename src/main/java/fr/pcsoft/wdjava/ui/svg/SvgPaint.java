package fr.pcsoft.wdjava.ui.svg;

/**
 * Peinture d'un remplissage ou d'un trait. null signifie aucune peinture.
 */
abstract class SvgPaint {

	/** La couleur courante : celle de la propriété color. */
	static final SvgPaint CURRENT_COLOR = new SvgPaint() {
	};

	/** Les peintures sont partagées entre styles : rien à libérer. */
	void release() {
	}
}

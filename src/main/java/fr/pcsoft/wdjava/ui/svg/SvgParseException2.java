package fr.pcsoft.wdjava.ui.svg;

/**
 * Erreur de lecture d'un document SVG : une donnée invalide.
 */
public class SvgParseException2 extends SvgException {

	public SvgParseException2(String message) {
		super(message);
	}
}

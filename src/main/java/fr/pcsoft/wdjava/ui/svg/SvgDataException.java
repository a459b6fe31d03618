/*
 * Signals invalid data met while reading an SVG document.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Erreur de lecture d'un document SVG : une donnée invalide.
 */
public class SvgDataException extends SvgException {

	public SvgDataException(String message) {
		super(message);
	}
}

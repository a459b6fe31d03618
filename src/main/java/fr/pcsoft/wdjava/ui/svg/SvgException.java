/*
 * Signals any error while building or reading an SVG document; as a SAXException it can be thrown
 * from SAX handler callbacks.
 */
package fr.pcsoft.wdjava.ui.svg;

import org.xml.sax.SAXException;

/**
 * Erreur de construction ou de lecture d'un document SVG.
 */
public class SvgException extends SAXException {

	public SvgException(String message) {
		super(message);
	}
}

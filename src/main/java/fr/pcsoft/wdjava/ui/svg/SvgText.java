/*
 * Holds one text piece of a text element, which can be replaced or extended as more character data
 * arrives.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Morceau de texte d'un élément.
 */
final class SvgText extends SvgElement {

	private String text;

	SvgText(String text) {
		this.text = text;
	}

	String getText() {
		return text;
	}

	void setText(String text) {
		this.text = text;
	}

	void appendText(String more) {
		// Concatenates onto the current text, so pieces keep their order of arrival.
		text = text + more;
	}
}

/*
 * Draws one piece of text at the current drawing position.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Dessine un morceau de texte là où en est le rendu.
 */
interface TextRenderer {

	void drawText(String text);
}

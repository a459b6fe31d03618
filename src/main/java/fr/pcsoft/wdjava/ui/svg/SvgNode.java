/*
 * Links each tree node to its parent and document, and lets it be reset.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Noeud de l'arbre d'un document SVG : le document lui-même ou l'un de ses éléments.
 */
interface SvgNode {

	SvgNode getParent();

	void setParent(SvgGroup parent) throws SvgException;

	SvgImage getDocument();

	void reset();
}

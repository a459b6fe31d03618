/*
 * Gives the parser and renderer access to a node's ordered children.
 */
package fr.pcsoft.wdjava.ui.svg;

import java.util.List;

/**
 * Noeud qui contient des éléments enfants.
 */
interface SvgGroup extends SvgNode {

	void addChild(SvgElement child);

	List<SvgElement> getChildren();

	int getChildCount();

	/** Dernier enfant ajouté, null s'il n'y en a aucun. */
	SvgElement getLastChild();
}

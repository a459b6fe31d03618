/*
 * Keeps child elements in insertion order, which is the order the renderer draws them, and frees
 * them all on release.
 */
package fr.pcsoft.wdjava.ui.svg;

import java.util.ArrayList;
import java.util.List;

/**
 * Elément qui contient d'autres éléments (voir SvgElementType.isContainer).
 */
abstract class SvgContainer extends SvgElement implements SvgGroup {

	/**
	 * Returned as is by getChildren, so any change a caller makes to that list shows here.
	 */
	private final List<SvgElement> children = new ArrayList<SvgElement>();

	@Override
	public void addChild(SvgElement child) {
		children.add(child);
	}

	@Override
	public List<SvgElement> getChildren() {
		return children;
	}

	@Override
	public int getChildCount() {
		return children.size();
	}

	@Override
	public SvgElement getLastChild() {
		return children.isEmpty() ? null : children.get(children.size() - 1);
	}

	@Override
	public void release() {
		// Children free their own styles and subtrees first; the list is then emptied and this
		// element's own style freed last.
		for (SvgElement child : children) {
			child.release();
		}
		children.clear();
		super.release();
	}
}

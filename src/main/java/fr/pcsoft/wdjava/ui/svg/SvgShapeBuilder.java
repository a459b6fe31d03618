/*
 * Lists what the parser sets on an element: its id, its style, and attributes grouped by the type
 * of their parsed value. Each setter reports bad data as SvgDataException.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Ce que le parseur renseigne sur un élément à partir de ses attributs.
 */
interface SvgShapeBuilder extends SvgNode {

	void setId(String id);

	/**
	 * Gives the element's own style, which the parser fills with style properties.
	 */
	Style getStyle();

	void setAttribute(SvgAttribute name, String value) throws SvgDataException;

	void setFloatAttribute(SvgAttribute name, float value) throws SvgDataException;

	void setLengthAttribute(SvgAttribute name, SvgLength value) throws SvgDataException;

	void setRectAttribute(SvgAttribute name, RectF value) throws SvgDataException;

	void setPathAttribute(SvgAttribute name, Path value) throws SvgDataException;
}

package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Ce que le parseur renseigne sur un élément à partir de ses attributs.
 */
interface SvgShapeBuilder extends SvgNode {

	void setId(String id);

	Style getStyle();

	void setAttribute(SvgAttribute name, String value) throws SvgParseException2;

	void setFloatAttribute(SvgAttribute name, float value) throws SvgParseException2;

	void setLengthAttribute(SvgAttribute name, SvgLength value) throws SvgParseException2;

	void setRectAttribute(SvgAttribute name, RectF value) throws SvgParseException2;

	void setPathAttribute(SvgAttribute name, Path value) throws SvgParseException2;
}

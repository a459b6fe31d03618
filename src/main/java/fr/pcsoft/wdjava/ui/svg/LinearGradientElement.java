/*
 * Stores the four end-point lengths of a linear gradient and passes every other length attribute
 * to the parent classes.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Dégradé linéaire de (x1, y1) à (x2, y2).
 */
final class LinearGradientElement extends GradientElement {

	/**
	 * Each coordinate stays null until its attribute is read.
	 */
	SvgLength x1, y1, x2, y2;

	@Override
	public void setProperty(SvgAttribute name, SvgLength value) throws SvgException {
		switch (name) {
		case x1:
			x1 = value;
			break;
		case y1:
			y1 = value;
			break;
		case x2:
			x2 = value;
			break;
		case y2:
			y2 = value;
			break;
		default:
			super.setProperty(name, value);
		}
	}
}

/*
 * Keeps the start of a text element and holds its pieces as children, which the renderer draws in
 * order from that point.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Texte (text) : ses morceaux (SvgText) sont ses enfants ; il commence à la première valeur de
 * x, y, dx, dy.
 */
final class TextElement extends SvgContainer {

	SvgLength x, y, dx, dy;

	@Override
	public void setProperty(SvgAttribute name, SvgLength value) throws SvgException {
		switch (name) {
		case x:
			// Only the first value is kept: a second call for x leaves the first one in place,
			// e.g. 10 then 20 keeps 10.
			x = x == null ? value : x;
			break;
		case y:
			y = y == null ? value : y;
			break;
		case dx:
			dx = dx == null ? value : dx;
			break;
		case dy:
			dy = dy == null ? value : dy;
			break;
		default:
			super.setProperty(name, value);
		}
	}
}

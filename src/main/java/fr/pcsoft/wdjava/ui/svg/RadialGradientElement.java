/*
 * Holds a radial gradient's centre and radius as unresolved lengths; any other attribute goes to
 * the common gradient handling.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Dégradé radial de centre (cx, cy) et de rayon r (le foyer fx, fy n'est pas rendu).
 */
final class RadialGradientElement extends GradientElement {

	/**
	 * Null means not given; the renderer then uses 50% for each, of the unit square or of the box.
	 */
	SvgLength cx, cy, r;

	@Override
	public void setProperty(SvgAttribute name, SvgLength value) throws SvgException {
		switch (name) {
		case cx:
			cx = value;
			break;
		case cy:
			cy = value;
			break;
		case r:
			r = value;
			break;
		default:
			super.setProperty(name, value);
		}
	}
}

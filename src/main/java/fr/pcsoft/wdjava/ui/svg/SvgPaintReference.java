/*
 * Pairs an url(#id) target with the paint used when that target is not a gradient.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Peinture par référence (url(#id)) à un élément du document, avec la peinture de repli.
 */
final class SvgPaintReference extends SvgPaint {

	/**
	 * Looked up with SvgImage.findById when the shape is drawn.
	 */
	final String href;
	/**
	 * May be null; the renderer then paints nothing.
	 */
	final SvgPaint fallback;

	SvgPaintReference(String href, SvgPaint fallback) {
		this.href = href;
		this.fallback = fallback;
	}
}

/*
 * Holds a plain colour as 24-bit RGB.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Couleur unie, sans alpha (0xRRGGBB).
 */
final class SvgColor extends SvgPaint {

	final int rgb;

	private SvgColor(int rgb) {
		this.rgb = rgb;
	}

	static SvgColor fromRgb(int rgb) {
		// Masks to the low 24 bits, e.g. 0x80FF0000 becomes 0xFF0000; the renderer adds full alpha
		// itself.
		return new SvgColor(rgb & 0xFFFFFF);
	}
}

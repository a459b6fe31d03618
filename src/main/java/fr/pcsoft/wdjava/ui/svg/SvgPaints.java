/*
 * Holds the shared default paint.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Peintures par défaut.
 */
final class SvgPaints {

	/** Peinture initiale : noir opaque. */
	static final SvgPaint DEFAULT = SvgColor.fromRgb(0x000000);

	private SvgPaints() {
	}
}

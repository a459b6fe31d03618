/*
 * Lists the length units with their suffixes and their size in user units, e.g. 12pt gives 16.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Unités de longueur SVG, avec leur suffixe et leur valeur en unités utilisateur (96 par pouce,
 * em sur la taille de police par défaut de 12pt).
 */
enum SvgUnit {
	px("px", 1f),
	pt("pt", 96f / 72f),
	pc("pc", 16f),
	inch("in", 96f),
	cm("cm", 96f / 2.54f),
	mm("mm", 9.6f / 2.54f),
	em("em", 16f),
	ex("ex", 8f),
	/**
	 * Factor unused: SvgLength.resolve handles percentages through their reference size.
	 */
	percent("%", 0f),
	/** Nombre sans unité : unités utilisateur. */
	none("", 1f);

	final String suffix;
	final float factor;

	SvgUnit(String suffix, float factor) {
		this.suffix = suffix;
		this.factor = factor;
	}
}

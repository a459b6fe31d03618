/*
 * Lookup of named lighter and darker colours. Both methods return null for every colour, which
 * leaves ColorUtils to compute the result.
 */
package fr.pcsoft.wdjava.ui.color;

/**
 * Correspondances connues des couleurs éclaircies et assombries. Ce runtime n'en déclare aucune :
 * null, ColorUtils calcule alors la couleur.
 */
final class ColorNames {

	private ColorNames() {
	}

	static Colour getLighter(int color) {
		return null;
	}

	static Colour getDarker(int color) {
		return null;
	}
}

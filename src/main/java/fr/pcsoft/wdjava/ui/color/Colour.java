/*
 * Immutable colour stored as one int: alpha in the top byte, then red, green and blue.
 */
package fr.pcsoft.wdjava.ui.color;

/**
 * Couleur ARGB.
 */
public class Colour {

	private final int color;

	public Colour(int argb) {
		color = argb;
	}

	public Colour(int r, int g, int b, int a) {
		// Each part is cut to 8 bits before packing: r 0x12, g 0x34, b 0x56, a 0xFF give
		// 0xFF123456; a part of 256 becomes 0.
		this((a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF));
	}

	public int getColor() {
		return color;
	}

	/**
	 * Couleur prédéfinie portant ce code. Ce runtime n'en déclare aucune : null, le code est alors une
	 * couleur BGR ordinaire.
	 */
	public static Colour getPredefinedColour(int code) {
		// Returns null for every code.
		return null;
	}
}

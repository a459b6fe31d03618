/*
 * Maps the SVG Tiny colour keywords to 24-bit RGB values, looked up by name without regard to
 * case.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Mots-clés de couleur SVG Tiny.
 */
enum SvgSystemColor {
	black(0x000000), silver(0xC0C0C0), gray(0x808080), white(0xFFFFFF),
	maroon(0x800000), red(0xFF0000), purple(0x800080), fuchsia(0xFF00FF),
	green(0x008000), lime(0x00FF00), olive(0x808000), yellow(0xFFFF00),
	navy(0x000080), blue(0x0000FF), teal(0x008080), aqua(0x00FFFF);

	private final int rgb;

	SvgSystemColor(int rgb) {
		this.rgb = rgb;
	}

	/** 0xRRGGBB. */
	int getColor() {
		return rgb;
	}

	/** La couleur de ce nom, null si le nom est inconnu. */
	static SvgSystemColor getSystemColorByName(String name) {
		for (SvgSystemColor c : values()) {
			// A linear scan, e.g. "Red" finds red; a null name matches nothing and gives null.
			if (c.name().equalsIgnoreCase(name)) {
				return c;
			}
		}
		return null;
	}
}

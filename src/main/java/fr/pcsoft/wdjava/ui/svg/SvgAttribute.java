/*
 * Maps the XML names of SVG attributes and style properties to enum constants, falling back to
 * unsupported for any unknown name.
 */
package fr.pcsoft.wdjava.ui.svg;

import java.util.HashMap;
import java.util.Map;

/**
 * Attributs et propriétés de style SVG. Le nom XML est celui de la constante, '_' devenant '-'.
 */
enum SvgAttribute {
	id, style, version,
	fill, fill_opacity, stroke, stroke_opacity, stroke_width, stroke_linecap, stroke_linejoin,
	stroke_miterlimit, stroke_dasharray, stroke_dashoffset, opacity, color,
	font, font_family, font_size, white_space, font_weight, font_style,
	display, visibility, stop_color, stop_opacity,
	transform, gradientTransform, gradientUnits, spreadMethod, href, offset, pathLength, points,
	x, y, dx, dy, width, height, cx, cy, r, rx, ry, x1, y1, x2, y2, fx, fy,
	viewBox, d, preserveAspectRatio, requiredFeatures, systemLanguage,
	/** Tout autre nom. */
	unsupported;

	/**
	 * Built once when the class loads; only read after that.
	 */
	private static final Map<String, SvgAttribute> byName = new HashMap<String, SvgAttribute>();

	static {
		for (SvgAttribute a : values()) {
			// Turns the constant name into its XML name, e.g. stroke_width becomes "stroke-width",
			// while gradientTransform keeps its camel case.
			byName.put(a.name().replace('_', '-'), a);
		}
	}

	static SvgAttribute getAttributeByName(String name) {
		// The lookup is case-sensitive, so "Fill" is unsupported; a null name also finds nothing
		// and gives unsupported.
		SvgAttribute a = byName.get(name);
		return a != null ? a : unsupported;
	}
}

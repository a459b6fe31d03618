/*
 * Lists the SVG element names the parser knows, each with a flag that tells whether it is built as
 * a container. Lookup by name falls back to unsupported.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Eléments SVG que le parseur reconnaît, avec leur nom XML.
 */
enum SvgElementType {
	svg("svg", true),
	group("g", true),
	cache("defs", true),
	image("image", false),
	path("path", false),
	view("view", false),
	circle("circle", false),
	ellipse("ellipse", false),
	line("line", false),
	polygon("polygon", false),
	text("text", true),
	linearGradient("linearGradient", true),
	radialGradient("radialGradient", true),
	solidColor("solidColor", false),
	stop("stop", false),
	clipPath("clipPath", true),
	/** Tout autre élément : ignoré avec ses enfants. */
	unsupported(null, false);

	private final String xmlName;
	/**
	 * True for svg, g, defs, text, both gradients and clipPath; those are the elements that hold
	 * children.
	 */
	private final boolean container;

	SvgElementType(String xmlName, boolean container) {
		this.xmlName = xmlName;
		this.container = container;
	}

	/** Vrai pour les éléments que le parseur construit en SvgContainer. */
	boolean isContainer() {
		return container;
	}

	static SvgElementType getElementByName(String name) {
		// A linear, case-sensitive scan; a null name matches nothing and gives unsupported.
		for (SvgElementType t : values()) {
			// unsupported has no XML name and is skipped, so it is only reached by the fallback.
			if (t.xmlName != null && t.xmlName.equals(name)) {
				return t;
			}
		}
		return unsupported;
	}
}

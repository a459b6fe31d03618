/*
 * An immutable number with its unit, turned into user units only when the renderer knows which
 * size a percentage refers to.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Longueur SVG : une valeur et son unité.
 */
final class SvgLength {

	private final float value;
	private final SvgUnit unit;

	SvgLength(float value) {
		this(value, SvgUnit.none);
	}

	SvgLength(float value, SvgUnit unit) {
		this.value = value;
		this.unit = unit;
	}

	float getValue() {
		return value;
	}

	SvgUnit getUnit() {
		return unit;
	}

	/** Valeur en unités utilisateur ; un pourcentage se rapporte à defaultSize. */
	float resolve(float defaultSize) {
		// A percentage is taken of defaultSize, e.g. 50% of 200 gives 100; any other unit
		// multiplies by its factor, e.g. 2in gives 192.
		return unit == SvgUnit.percent ? value * defaultSize / 100f : value * unit.factor;
	}

	/** Les longueurs sont partagées entre styles (Style.clone) : rien à libérer. */
	void release() {
	}
}

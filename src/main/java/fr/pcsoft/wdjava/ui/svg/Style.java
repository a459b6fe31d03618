/*
 * Holds one element's SVG presentation properties together with a bitmask of which of them were
 * explicitly set. Each setter stores its value and ORs in the matching FLAG_ bit, and isSet
 * reports whether any bit of a mask is set. The shared default instance has every bit set and
 * carries the initial values. clone gives the copy its own dash array and font list, and recycle
 * releases held objects on any instance except the shared default.
 */
package fr.pcsoft.wdjava.ui.svg;

import java.util.LinkedList;
import java.util.List;

import fr.pcsoft.wdjava.core.debug.Debug;

final class Style implements Cloneable {
	// WARNING: encoded strings - do not modify directly
	public final static int NO_VALUE = -1;

	/**
	 * One bit per property, bits 0 to 20 of modifiedFlags; isSet(FLAG_FILL | FLAG_STROKE) is true
	 * when either of the two was set.
	 */
	static final long FLAG_STROKE           = (1L << 0);
	static final long FLAG_FILL_OPACITY     = (1L << 1);
	static final long FLAG_FILL             = (1L << 2);
	static final long FLAG_STOP_OPACITY     = (1L << 3);
	static final long FLAG_STROKE_WIDTH     = (1L << 4);
	static final long FLAG_LINE_CAP         = (1L << 5);
	static final long FLAG_LINE_JOIN        = (1L << 6);
	static final long FLAG_MITER_LIMIT      = (1L << 7);
	static final long FLAG_DASH_ARRAY       = (1L << 8);
	static final long FLAG_DASH_OFFSET      = (1L << 9);
	static final long FLAG_OPACITY          = (1L << 10);
	static final long FLAG_COLOR            = (1L << 11);
	static final long FLAG_FONT_FAMILIES    = (1L << 12);
	static final long FLAG_FONT_SIZE        = (1L << 13);
	static final long FLAG_FONT_WEIGHT      = (1L << 14);
	static final long FLAG_FONT_STYLE       = (1L << 15);
	static final long FLAG_FONT_STRETCH     = (1L << 16);
	static final long FLAG_VISIBLE          = (1L << 17);
	static final long FLAG_DISPLAY          = (1L << 18);
	static final long FLAG_STOP_COLOR       = (1L << 19);
	static final long FLAG_STROKE_OPACITY   = (1L << 20);

	public static final int DEFAULT_VERSION = 1;

	private final static String errorTag = decode(toChars(""));
	public final static String label = decode(toChars(""));

	/**
	 * Created on the first call to defaultInstance() and kept from then on; isDefault compares
	 * against it by identity.
	 */
	private static Style defaultInstance = null;

	/**
	 * Bits are only ever added here: reset and recycle leave them as they are.
	 */
	long modifiedFlags = 0;

	SvgPaint stroke;
	float strokeOpacity;
	SvgPaint fill;
	float fillOpacity;
	float stopOpacity;
	SvgLength strokeWidth;
	fr.pcsoft.wdjava.ui.dessin.stroke.LineCap lineCap;
	fr.pcsoft.wdjava.ui.dessin.stroke.LineJoin lineJoin;
	float miterLimit;
	SvgLength[] dashArray;
	SvgLength dashOffset;
	float opacity;
	SvgPaint color;
	List<String> fontFamilies;
	SvgLength fontSize;
	int fontWeight;
	int fontStyle;
	int fontStretch;
	boolean visible;
	boolean display;
	SvgPaint stopColor;

	public static final int DEFAULT_FONT_WEIGHT = 400;
	public static final int BOLD_FONT_WEIGHT = 700;

	final static Style defaultInstance() {
		if (defaultInstance == null) {
			defaultInstance = new Style();
			// -1L sets all 64 bits, so isSet on the default is true for every flag.
			defaultInstance.modifiedFlags = -1L;
			defaultInstance.stroke = null;
			defaultInstance.fillOpacity = 1.0f;
			defaultInstance.fill = SvgPaints.DEFAULT;
			defaultInstance.stopOpacity = 1.0f;
			defaultInstance.strokeWidth = new SvgLength(1.0f);
			defaultInstance.lineCap = fr.pcsoft.wdjava.ui.dessin.stroke.LineCap.BUTT;
			defaultInstance.lineJoin = fr.pcsoft.wdjava.ui.dessin.stroke.LineJoin.MITER;
			defaultInstance.miterLimit = 4.0f;
			defaultInstance.dashArray = null;
			defaultInstance.dashOffset = new SvgLength(0.0f);
			defaultInstance.opacity = 1.0f;
			defaultInstance.color = SvgPaints.DEFAULT;
			defaultInstance.fontFamilies = null;
			defaultInstance.fontSize = new SvgLength(12.0f, SvgUnit.pt);
			defaultInstance.fontWeight = DEFAULT_FONT_WEIGHT;
			defaultInstance.fontStyle = 0;
			defaultInstance.fontStretch = 0;
			defaultInstance.visible = true;
			defaultInstance.display = true;
			defaultInstance.stopColor = SvgPaints.DEFAULT;
			defaultInstance.strokeOpacity = 1.0f;
		}
		return defaultInstance;
	}

	public final void setOpacity(float val) {
		opacity = val;
		modifiedFlags |= FLAG_OPACITY;
	}

	public final void setFontStretch(int val) {
		fontStretch = val;
		modifiedFlags |= FLAG_FONT_STRETCH;
	}

	public final void setStroke(SvgPaint colour) {
		stroke = colour;
		modifiedFlags |= FLAG_STROKE;
	}

	public final void setFontSize(SvgLength val) {
		fontSize = val;
		modifiedFlags |= FLAG_FONT_SIZE;
	}

	public final void setLineJoin(fr.pcsoft.wdjava.ui.dessin.stroke.LineJoin val) {
		lineJoin = val;
		modifiedFlags |= FLAG_LINE_JOIN;
	}

	public final void setLineCap(fr.pcsoft.wdjava.ui.dessin.stroke.LineCap val) {
		lineCap = val;
		modifiedFlags |= FLAG_LINE_CAP;
	}

	public final void setFontFamilies(List<String> val) {
		// The list is kept by reference, so recycle clears the caller's list unless this Style got
		// its own copy from clone.
		fontFamilies = val;
		modifiedFlags |= FLAG_FONT_FAMILIES;
	}

	public final void setFontProperties(List<String> fontNames, int tfStyle, SvgLength fontSize, int fontWeight) {
		fontFamilies = fontNames;
		fontStyle = tfStyle;
		this.fontWeight = fontWeight;
		this.fontSize = fontSize;
		modifiedFlags |= (FLAG_FONT_FAMILIES | FLAG_FONT_STYLE | FLAG_FONT_WEIGHT | FLAG_FONT_SIZE);
	}

	public final void setDisplay(boolean val) {
		display = val;
		modifiedFlags |= FLAG_DISPLAY;
	}

	public final void setDashArray(SvgLength[] dashArray) {
		this.dashArray = dashArray;
		modifiedFlags |= FLAG_DASH_ARRAY;
	}

	public final boolean isSet(long flag) {
		// True when any bit of flag is set, not only when all of them are.
		return (modifiedFlags & flag) != 0;
	}

	public final void setMiterLimit(float miterLimit) {
		this.miterLimit = miterLimit;
		this.modifiedFlags |= FLAG_MITER_LIMIT;
	}

	public final void setFontStyle(int val) {
		fontStyle = val;
		modifiedFlags |= FLAG_FONT_STYLE;
	}

	public final void setStopColor(SvgPaint val) {
		stopColor = val;
		modifiedFlags |= FLAG_STOP_COLOR;
	}

	public final void setDashOffset(SvgLength val) {
		this.dashOffset = val;
		modifiedFlags |= FLAG_DASH_OFFSET;
	}

	public final void setVisible(boolean val) {
		visible = val;
		modifiedFlags |= FLAG_VISIBLE;
	}

	public final boolean isDefault() {
		// This is an identity test, so a Style built by hand with the same values as the default
		// is not the default.
		return this == defaultInstance;
	}

	public void recycle() {
		// The default is skipped because the same instance, with its paints and lengths, is
		// returned to every caller of defaultInstance().
		if (!isDefault()) {
			if(stroke != null) {
				stroke.release();
				stroke = null;
			}
			if (fill != null) {
				fill.release();
				fill = null;
			}
			if (strokeWidth != null) {
				strokeWidth.release();
				strokeWidth = null;
			}
			// These fields are only dropped, not released; modifiedFlags, the opacities and the
			// booleans keep their values.
			lineCap = null;
			lineJoin = null;
			dashArray = null;
			dashOffset = null;
			if (fontFamilies != null) {
				fontFamilies.clear();
				fontFamilies = null;
			}
			if (fontSize != null) {
				fontSize.release();
				fontSize = null;
			}
			if (stopColor != null) {
				stopColor.release();
				stopColor = null;
			}
		}
	}

	public final void setStopOpacity(float stopOpacity) {
		this.stopOpacity = stopOpacity;
		this.modifiedFlags |= FLAG_STOP_OPACITY;
	}

	public final void setFontWeight(int val) {
		fontWeight = val;
		modifiedFlags |= FLAG_FONT_WEIGHT;
	}

	public final void setColor(SvgPaint val) {
		color = val;
		modifiedFlags |= FLAG_COLOR;
	}

	public final void setStrokeWidth(SvgLength val) {
		strokeWidth = val;
		modifiedFlags |= FLAG_STROKE_WIDTH;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		Style copy;
		try {
			// super.clone copies every field, including modifiedFlags; the dash array and font
			// list are then replaced by copies so either Style can change them alone, while
			// SvgPaint and SvgLength objects stay shared.
			copy = (Style) super.clone();
			if (dashArray != null) {
				copy.dashArray = dashArray.clone();
			}
			if (fontFamilies != null) {
				copy.fontFamilies = new LinkedList<>(fontFamilies);
			}
		} catch (CloneNotSupportedException e) {
			Debug.logError(errorTag, e);
			copy = new Style();
		}
		return copy;
	}

	public final void reset() {
		// Restores four values to those defaultInstance() uses without clearing their bits, so
		// isSet still reports whatever was set before.
		visible = true;
		opacity = 1.0f;
		stopColor = SvgPaints.DEFAULT;
		strokeOpacity = 1.0f;
	}

	public final void setStrokeOpacity(float val) {
		strokeOpacity = val;
		modifiedFlags |= FLAG_STROKE_OPACITY;
	}

	public final void setFill(SvgPaint val) {
		fill = val;
		modifiedFlags |= FLAG_FILL;
	}

	public final void setFillOpacity(float fillOpacity) {
		this.fillOpacity = fillOpacity;
		this.modifiedFlags |= FLAG_FILL_OPACITY;
	}

	private static String decode(char[] encoded) {
		// Each char is XORed in place with a key that cycles every five positions, and the result
		// is interned; toChars first XORs a one-character input once more.
		int length = encoded.length;
		for (int i = 0; i < length; i++) {
			int key = switch (i % 5) {
				case 0 -> 0x5F;
				case 1 -> 0x06;
				case 2 -> 0x42;
				case 3 -> 0x42;
				default -> 0x4F;
			};
			encoded[i] = (char)(encoded[i] ^ key);
		}
		return new String(encoded).intern();
	}

	private static char[] toChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x4F;
		}
		return chars;
	}
}

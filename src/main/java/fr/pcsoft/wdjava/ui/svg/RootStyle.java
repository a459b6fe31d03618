/*
 * Holds the attributes of an SVG root element: its view box, its x, y, width and height lengths,
 * and a version. The version is passed to the owning SvgImage only when this element is that
 * document's root group. Unsupported attributes are logged as warnings and ignored, while a
 * negative width or height raises SvgParseException; recycle releases every length held.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.RectF;

import fr.pcsoft.wdjava.core.debug.Debug;

public final class RootStyle extends SvgContainer {
	// WARNING: encoded strings - do not modify directly
	private final static String[] strings = {
			decode(toChars("")),  // 0
			decode(toChars("")),  // 1
			decode(toChars("")),  // 2
			decode(toChars("")),  // 3
			decode(toChars(""))   // 4
	};

	/**
	 * Null until setViewBox receives a viewBox attribute, and again after recycle; getViewBox
	 * returns it as stored.
	 */
	private RectF viewBoxRect;
	SvgLength x = null;
	SvgLength y = null;
	SvgLength width = null;
	SvgLength height = null;

	@Override
	public void setViewBox(SvgAttribute type, RectF viewBox) throws SvgParseException {
		if (type == SvgAttribute.viewBox) {
			this.viewBoxRect = viewBox;
		} else {
			Debug.logWarning(strings[2] + type.name());
		}
	}

	@Override
	public void setLength(SvgAttribute type, SvgLength length) throws SvgParseException {
		switch (type) {
			case width :
				// The length is stored before the sign check, so after the exception the field
				// still holds the negative length.
				width = length;
				if (length.getValue() < 0) {
					throw new SvgParseException(strings[3]);
				}
				break;
			case x :
				x = length;
				break;
			case y :
				y = length;
				break;
			case height :
				height = length;
				if (length.getValue() < 0) {
					throw new SvgParseException(strings[4]);
				}
				break;
			default:
				Debug.logWarning(strings[2] + type.name());
		}
	}

	@Override
	public void setAttribute(SvgAttribute name, String value) throws SvgParseException {
		if (name == SvgAttribute.version) {
			SvgImage svgDoc = getDocument();
			if (svgDoc != null) {
				if (svgDoc.getRootGroup() == this) {
					svgDoc.setVersion(value);
				} else {
					Debug.logWarning(strings[0]);
				}
			} else {
				Debug.logWarning(strings[1]);
			}
		} else {
			Debug.logWarning(strings[2] + name.name());
		}
	}

	@Override
	public void recycle() {
		super.recycle();
		viewBoxRect = null;
		// Each length is released once and then nulled, so a second recycle call does nothing to
		// it.
		if(x != null) {
			x.release();
			x = null;
		}
		if(y != null) {
			y.release();
			y = null;
		}
		if (width != null) {
			width.release();
			width = null;
		}
		if (height != null) {
			height.release();
			height = null;
		}
	}

	public final RectF getViewBox() {
		return viewBoxRect;
	}

	private static String decode(char[] encoded) {
		int length = encoded.length;
		for (int i = 0; i < length; i++) {
			int key = switch (i % 5) {
				case 0 -> 0x55;
				case 1 -> 0x41;
				case 2 -> 0x6B;
				case 3 -> 0x45;
				default -> 0x29;
			};
			encoded[i] = (char)(encoded[i] ^ key);
		}
		return new String(encoded).intern();
	}

	private static char[] toChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x29;
		}
		return chars;
	}
}

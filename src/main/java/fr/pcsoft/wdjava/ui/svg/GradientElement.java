/*
 * Attributes shared by all gradients: units, spread method, and href. Each recognised attribute
 * sets a field; the rest go on to SvgContainer.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;
import android.graphics.Shader;

/**
 * Dégradé : ses arrêts (StopElement) sont ses enfants ; href renvoie au dégradé dont il reprend
 * les arrêts quand il n'en a pas.
 */
abstract class GradientElement extends SvgContainer implements SvgGradient {

	Matrix gradientTransform = null;
	boolean userSpaceOnUse = false;
	/**
	 * CLAMP is the default until spreadMethod says otherwise.
	 */
	Shader.TileMode tileMode = Shader.TileMode.CLAMP;
	String href = null;

	@Override
	public void setGradientTransform(Matrix m) {
		gradientTransform = m;
	}

	@Override
	public void setAttribute(SvgAttribute name, String value) throws SvgDataException {
		switch (name) {
		case gradientUnits:
			// Any other value, including "objectBoundingBox" or one with different case, leaves
			// the units relative to the box.
			userSpaceOnUse = "userSpaceOnUse".equals(value);
			break;
		case spreadMethod:
			// "reflect" maps to MIRROR and "repeat" to REPEAT; "pad" and anything unknown fall
			// back to CLAMP.
			tileMode = "reflect".equals(value) ? Shader.TileMode.MIRROR
				: "repeat".equals(value) ? Shader.TileMode.REPEAT : Shader.TileMode.CLAMP;
			break;
		case href:
			href = value;
			break;
		default:
			super.setAttribute(name, value);
		}
	}
}

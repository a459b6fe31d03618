/*
 * Lets gradient elements receive a parsed gradientTransform.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

/**
 * Dégradé : accepte l'attribut gradientTransform.
 */
interface SvgGradient extends SvgNode {

	void setGradientTransform(Matrix m);
}

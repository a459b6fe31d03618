/*
 * Lets an element receive its parsed transform and hand it to the renderer.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

/**
 * Elément qui accepte l'attribut transform.
 */
interface SvgTransformable extends SvgNode {

	void setTransform(Matrix m);

	/** Transformation de l'élément, null si aucune. */
	Matrix getTransform();
}

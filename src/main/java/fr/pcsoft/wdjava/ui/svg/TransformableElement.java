/*
 * Base for SVG elements with a transform Matrix, stored by reference through setTransform and
 * returned by getTransform; null means none was set. release runs the superclass cleanup first and
 * then drops the matrix.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

abstract class TransformableElement extends SvgElement
implements SvgTransformable{
	private Matrix transform = null;
	//-------------------------------------------------------------------------------------------
	//	API
	//-------------------------------------------------------------------------------------------

	@Override
	public void setTransform(final Matrix m)
	{
		transform = m;
	}
	@Override
	public void release() {
		super.release();
		transform = null;
	}

	// =========================================================================================
	//	Getters
	// =========================================================================================
	@Override
	public Matrix getTransform() {
		return transform;
	}
}

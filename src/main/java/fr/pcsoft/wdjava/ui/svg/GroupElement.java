/*
 * Container that holds its own transform matrix; for defs, definitions marks children that are
 * found by id but not drawn.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

/**
 * Groupe d'éléments (g, defs).
 */
final class GroupElement extends SvgContainer implements SvgTransformable {

	/**
	 * null means no transform was given.
	 */
	private Matrix transform = null;
	/** Vrai pour defs : ses éléments ne sont pas dessinés, seulement trouvés par leur id. */
	boolean definitions = false;

	@Override
	public void setTransform(Matrix m) {
		transform = m;
	}

	@Override
	public Matrix getTransform() {
		return transform;
	}
}

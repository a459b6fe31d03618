/*
 * Stores a polygon's coordinates as one flat float array, in the order the parser delivers them (x
 * then y), so the renderer can read them back as pairs.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Polygone : ses points arrivent un nombre après l'autre (x puis y).
 */
final class PolygonElement extends TransformableElement {

	/**
	 * Starts empty, so a polygon with no points still gives a non-null array and an empty, closed
	 * path.
	 */
	private float[] points = new float[0];

	@Override
	public void setFloatProperty(SvgAttribute name, float value) throws SvgException {
		if (name == SvgAttribute.points) {
			// Each value copies the array into one that is one slot longer, then stores the value
			// in that last slot.
			points = java.util.Arrays.copyOf(points, points.length + 1);
			points[points.length - 1] = value;
		} else {
			super.setFloatProperty(name, value);
		}
	}

	float[] getPoints() {
		return points;
	}
}

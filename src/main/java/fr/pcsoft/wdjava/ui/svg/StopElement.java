/*
 * Keeps a gradient stop's offset as it arrives, with no clamping; the renderer sorts out order and
 * range.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Arrêt d'un dégradé : sa position (offset, 0 à 1) ; sa couleur et son opacité sont dans son
 * style.
 */
final class StopElement extends SvgElement {

	/**
	 * Stored as given; the renderer raises any offset lower than an earlier stop's to that earlier
	 * value.
	 */
	float offset = 0f;

	@Override
	public void setFloatProperty(SvgAttribute name, float value) throws SvgException {
		if (name == SvgAttribute.offset) {
			offset = value;
		} else {
			super.setFloatProperty(name, value);
		}
	}
}

package fr.pcsoft.wdjava.ui.svg;

/**
 * Image incluse (image) : lue, pas dessinée.
 */
final class ImageElement extends TransformableElement {
}

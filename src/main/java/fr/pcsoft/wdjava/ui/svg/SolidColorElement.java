package fr.pcsoft.wdjava.ui.svg;

/**
 * Couleur nommée (solidColor) : pas dessinée.
 */
final class SolidColorElement extends SvgElement {
}

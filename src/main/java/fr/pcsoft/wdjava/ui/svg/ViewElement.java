package fr.pcsoft.wdjava.ui.svg;

/**
 * Vue nommée (view) : pas dessinée.
 */
final class ViewElement extends SvgElement {
}

package fr.pcsoft.wdjava.ui.svg;

/**
 * Chemin de découpe (clipPath) : aucun attribut n'y renvoie, ses enfants ne sont pas dessinés.
 */
final class ClipPathElement extends SvgContainer {
}

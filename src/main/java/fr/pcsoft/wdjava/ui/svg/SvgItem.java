package fr.pcsoft.wdjava.ui.svg;

/**
 * Elément d'un document SVG, tel que le rend la recherche par identifiant.
 */
interface SvgItem extends SvgNode {
}

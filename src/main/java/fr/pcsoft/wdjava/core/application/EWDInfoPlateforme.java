/*
 * Keys for the design-time screen and bar metrics that each project returns through
 * WDProjet.getInfoPlateforme.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * Informations sur la plateforme de conception du projet.
 */
public enum EWDInfoPlateforme {
	LARGEUR_ECRAN,
	HAUTEUR_ECRAN,
	DPI_ECRAN,
	HAUTEUR_BARRE_TITRE,
	HAUTEUR_BARRE_SYSTEME,
	HAUTEUR_BARRE_BAS,
	HAUTEUR_ACTION_BAR
}

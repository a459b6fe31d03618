/*
 * Links an Android Activity to the window it shows, so callers can move between the two.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Activité qui affiche une fenêtre.
 */
public interface ActivityHolder {

	Activity getActivity();

	WDFenetre getFenetre();
}

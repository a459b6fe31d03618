package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;

/**
 * Écouteur des événements de l'activité d'une fenêtre.
 */
public class WDActivityListener {

	/**
	 * Appelé quand l'activité se termine.
	 */
	public void onFinish(Activity activity) {
	}
}

/*
 * Turns runtime errors into IllegalStateException, so the current processing unwinds until
 * something catches it.
 */
package fr.pcsoft.wdjava.core.erreur;

/**
 * Déclenchement des erreurs du framework.
 */
public final class WDErreurManager {

	private WDErreurManager() {
	}

	/**
	 * Déclenche une erreur : l'exécution du traitement en cours s'arrête.
	 */
	public static void raiseError(String message) {
		throw new IllegalStateException(message);
	}
}

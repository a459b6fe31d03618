/*
 * Unchecked exception with no message or cause, thrown when the trial check fails.
 */
package fr.pcsoft.wdjava.splash;

/**
 * Échec de la vérification de la version d'essai.
 */
public class SplashException extends RuntimeException {

	public SplashException() {
		super();
	}
}

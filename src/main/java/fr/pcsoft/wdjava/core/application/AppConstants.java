/*
 * Holds the set names passed to AppProperties.getProperty; BUILD selects the build.properties
 * resource.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * Noms des jeux de propriétés de l'application.
 */
public final class AppConstants {

	/** Propriétés de génération de l'application (fichier build.properties du class path). */
	public static final String BUILD = "build";

	private AppConstants() {
	}
}

/*
 * Loads named property sets from class-path resources on first use and caches each one, even when
 * it is empty. As a result each resource is read at most once per process.
 */
package fr.pcsoft.wdjava.core.application;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Jeux de propriétés de l'application, lus une fois depuis le class path (nom.properties).
 */
public final class AppProperties {

	/**
	 * Only touched inside the synchronized getProperty, which serialises both loading and lookups.
	 */
	private static final HashMap<String, Properties> sets = new HashMap<String, Properties>();

	private AppProperties() {
	}

	public static synchronized String getProperty(String set, String key, String defaultValue) {
		Properties properties = sets.get(set);
		if (properties == null) {
			properties = new Properties();
			// A missing resource leaves the set empty, so every lookup in it returns defaultValue.
			try (InputStream in = AppProperties.class.getResourceAsStream("/" + set + ".properties")) {
				if (in != null) {
					properties.load(in);
				}
			} catch (IOException e) {
				// jeu de propriétés illisible : valeurs par défaut
			}
			// The set is cached even when it is empty or unreadable, so a failed load is never
			// retried.
			sets.put(set, properties);
		}
		return properties.getProperty(key, defaultValue);
	}
}

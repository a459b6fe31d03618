/*
 * Minimal key-to-value cache contract in which get, put and remove all signal a missing entry by
 * returning null.
 */
package fr.pcsoft.wdjava.core.cache;

/**
 * Cache clé → valeur.
 */
public interface Cache<C, V> {

	/**
	 * Retire l'entrée de la clé ; renvoie sa valeur, ou null.
	 */
	V remove(C key);

	/**
	 * Associe la valeur à la clé ; renvoie la valeur remplacée, ou null.
	 */
	V put(C key, V value);

	void clear();

	/**
	 * Valeur de la clé, ou null.
	 */
	V get(C key);
}

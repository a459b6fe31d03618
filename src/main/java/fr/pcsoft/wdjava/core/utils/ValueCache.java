/*
 * Keeps a list of values for each key in a HashMap. add creates the list the first time a key is
 * seen, then appends to it. getValues and remove hand back the stored list itself, or null for an
 * unknown key. setValues replaces a key's whole list.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Associe une liste de valeurs à chaque clé.
 */
public class ValueCache<K, V> {

	/**
	 * Each key holds one ArrayList that later add calls for that key keep growing; a duplicate
	 * value is appended again rather than merged.
	 */
	private final HashMap<K, List<V>> values = new HashMap<K, List<V>>();

	public void add(K key, V value) {
		List<V> list = values.get(key);
		if (list == null) {
			list = new ArrayList<V>();
			values.put(key, list);
		}
		list.add(value);
	}

	public List<V> getValues(K key) {
		return values.get(key);
	}

	public void setValues(K key, List<V> list) {
		values.put(key, list);
	}

	public List<V> remove(K key) {
		return values.remove(key);
	}
}

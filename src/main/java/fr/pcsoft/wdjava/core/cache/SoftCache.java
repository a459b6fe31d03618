/*
 * Maps keys to values held through SoftReference, so the garbage collector may reclaim a value
 * under memory pressure while its key stays in the map. Every access to the HashMap is
 * synchronized on the cache instance. get, remove and put return the referent of the stored
 * reference, which is null both when the key is absent and when the value has been reclaimed. A
 * key whose value was reclaimed stays in the map until it is removed, overwritten or cleared.
 */
package fr.pcsoft.wdjava.core.cache;

import fr.pcsoft.wdjava.core.debug.Debug;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftCache<C, V> implements Cache<C, V> {

	private final HashMap<C, SoftReference<V>> entries;

	public SoftCache() {
		this.entries = new HashMap<>();
	}

	@Override
	public V remove(C key) {

		V value = null;
		if (key != null)
			synchronized (this) {
				if (this.entries.containsKey(key)) {
					value = this.entries.remove(key).get();
				}
			}
		return value;
	}

	@Override
	public V put(C key, V value) {
		V previous = null;
		if ((key != null) && (value != null))
			synchronized (this) {
				if (this.entries.containsKey(key)) {
					previous = this.entries.get(key).get();
				}
				this.entries.put(key, new SoftReference<V>(value));
			}
		else {
			// A null key or value stores nothing, and put returns null after the debug assertion.
			Debug.assertFail(message);
		}
		return previous;
	}

	@Override
	public synchronized void clear() {
		if (this.entries != null)
			this.entries.clear();
	}

	@Override
	public V get(C key) {
		V value = null;
		if (key != null)
			synchronized (this) {
				if (this.entries.containsKey(key)) {
					value = this.entries.get(key).get();
				}
			}

		return value;
	}

	private static final String message = decode(toChars(""));

	// Démasque la chaîne par un XOR avec une clé de 5 caractères.
	private static String decode(char[] chars) {
		int i = chars.length;
		for (int j = 0; j < i; j++)
			chars[j] = ((char) (chars[j] ^ "(F]% ".charAt(j % 5)));
		return new String(chars).intern();
	}

	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] = ((char) (chars[0] ^ 0x20));
		}
		return chars;
	}
}

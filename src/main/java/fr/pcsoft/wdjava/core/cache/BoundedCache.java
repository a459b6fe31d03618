/*
 * Keeps a size-bounded map in access order and drops the least recently used entries once the
 * summed weight of its entries exceeds the limit given at construction. Each entry's weight comes
 * from sizeOf, which counts 1 per entry unless a subclass overrides it, so by default the limit is
 * an entry count. Every change to the map and to the running total happens inside
 * synchronized(this), while the onEvict callback runs after the lock is released. put adds the new
 * weight, subtracts the weight of any value it replaces, then calls evict to trim the map back
 * under the limit.
 */
package fr.pcsoft.wdjava.core.cache;

import fr.pcsoft.wdjava.core.debug.Debug;

import java.util.LinkedHashMap;
import java.util.Map;

public class BoundedCache<C, V> implements Cache<C, V> {

	private final LinkedHashMap<C, V> map;
	/**
	 * Running sum of sizeOf over the stored entries; evict treats a negative total, or a nonzero
	 * total with an empty map, as corrupt state and resets both.
	 */
	private int currentSize = 0;
	private int maxSize = 0;

	public BoundedCache(int maxSize) {
		Debug.assertTrue(maxSize > 0, messages[1]);
		this.maxSize = maxSize;
		// The third argument true makes iteration follow access order, so get moves a key to the
		// end and the first entry is the least recently used, which is the one evict removes.
		this.map = new LinkedHashMap<>(0, 0.75F, true);
	}

	@Override
	public V remove(C key) {
		V obj = null;
		if (key != null) {
			synchronized (this) {
				obj = this.map.remove(key);
				if (obj != null)
					this.currentSize -= sizeOf(key, obj);
			}
			// onEvict runs outside the lock, so a subclass callback does not hold up other threads
			// using this cache; it fires for explicit removals too, not only for size eviction.
			if (obj != null)
				onEvict(obj);
		}
		return obj;
	}

	@Override
	public V put(C key, V value) {
		V obj = null;
		if ((key != null) && (value != null)) {
			synchronized (this) {
				// Example with maxSize 2 and default weights: adding a third new key raises the
				// total to 3, and evict then drops the eldest entry, leaving 2.
				this.currentSize += Math.abs(sizeOf(key, value));
				obj = this.map.put(key, value);
				if (obj != null)
					this.currentSize -= Math.abs(sizeOf(key, obj));
			}
			if (obj != null)
				onEvict(obj);
			evict();
		} else {
			// A null key or value stores nothing and returns null after the debug assertion.
			Debug.assertFail(messages[0]);
		}
		return obj;
	}

	@Override
	public synchronized void clear() {
		if (this.map != null)
			this.map.clear();
		this.currentSize = 0;
	}

	@Override
	public V get(C key) {
		V obj = null;
		if (key != null)
			synchronized (this) {
				obj = this.map.get(key);
			}
		return obj;
	}

	// Retire les entrées les plus anciennes tant que la taille dépasse le maximum.
	private void evict() {
		for (;;) {
			V entry;
			synchronized (this) {
				if ((this.currentSize < 0) || ((this.map.isEmpty()) && (this.currentSize != 0))) {
					Debug.assertFail(messages[2]);
					this.currentSize = 0;
					this.map.clear();
					return;
				}
				// The loop stops once the total is at or under maxSize; each pass removes one
				// eldest entry under the lock and calls onEvict outside it.
				if ((this.currentSize <= this.maxSize) || (this.map.isEmpty()))
					return;
				Map.Entry<C, V> eldest = this.map.entrySet().iterator().next();
				C key = eldest.getKey();
				entry = eldest.getValue();

				this.map.remove(key);
				this.currentSize -= sizeOf(key, entry);
			}
			onEvict(entry);
		}
	}

	/**
	 * Called with each value that leaves through remove, replacement in put or eviction; clear
	 * does not call it.
	 */
	protected void onEvict(V value) {
	}

	/**
	 * Weight of one entry; overriding it turns maxSize into a limit on total weight rather than on
	 * entry count.
	 */
	protected int sizeOf(C key, V value) {
		return 1;
	}

	private static final String[] messages = { decode(toChars("")), decode(toChars("")),
			decode(toChars("")) };

	// Démasque la chaîne par un XOR avec une clé de 5 caractères.
	private static String decode(char[] chars) {
		int i = chars.length;
		for (int j = 0; j < i; j++)
			chars[j] = ((char) (chars[j] ^ "l8qN$".charAt(j % 5)));
		return new String(chars).intern();
	}

	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] = ((char) (chars[0] ^ 0x24));
		}
		return chars;
	}
}

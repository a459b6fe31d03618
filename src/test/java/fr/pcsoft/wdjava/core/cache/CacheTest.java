/*
 * Exercises BoundedCache's least-recently-used eviction, reported through onEvict, and its
 * capacity weighed by sizeOf. It also checks that SoftCache's put and remove return the previous
 * value and that clear drops every entry.
 */
package fr.pcsoft.wdjava.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CacheTest {

	@Test
	public void boundedCacheEvictsItsLeastRecentlyUsedEntry() {
		final List<String> evicted = new ArrayList<String>();
		BoundedCache<String, String> cache = new BoundedCache<String, String>(2) {
			@Override
			protected void onEvict(String value) {
				evicted.add(value);
			}
		};
		cache.put("a", "A");
		cache.put("b", "B");
		// Reading "a" makes it the most recent entry, so adding "c" past the capacity of 2 evicts
		// "b" instead.
		cache.get("a");
		cache.put("c", "C");
		assertEquals(List.of("B"), evicted);
		assertNull(cache.get("b"));
		assertEquals("A", cache.get("a"));

		// Replacing a value and removing a key also reach onEvict: the put returns the old "C",
		// and the evicted list gains "C" and then "A".
		assertEquals("C", cache.put("c", "C2"));
		assertEquals("A", cache.remove("a"));
		assertEquals(List.of("B", "C", "A"), evicted);
	}

	@Test
	public void boundedCacheWeighsEntriesBySize() {
		BoundedCache<String, String> cache = new BoundedCache<String, String>(5) {
			@Override
			protected int sizeOf(String key, String value) {
				return value.length();
			}
		};
		// sizeOf weighs each value by its length: "xxx" and "yyy" total 6 against a capacity of 5,
		// so the older "a" is dropped when "b" arrives.
		cache.put("a", "xxx");
		cache.put("b", "yyy");
		assertNull(cache.get("a"));
		assertEquals("yyy", cache.get("b"));
	}

	@Test
	public void softCacheKeepsValuesByKey() {
		SoftCache<String, String> cache = new SoftCache<String, String>();
		assertNull(cache.put("k", "v1"));
		assertEquals("v1", cache.put("k", "v2"));
		assertEquals("v2", cache.get("k"));
		assertEquals("v2", cache.remove("k"));
		assertNull(cache.get("k"));
		cache.put("x", "y");
		cache.clear();
		assertNull(cache.get("x"));
	}
}

/*
 * Checks two ordered containers: an item list seeded with a list that then appends in order, and
 * an entry store that keeps indexed entries beside a separate set of named extra values.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import geometry.Coordinates;

class ItemListTest {

	@Test
	void keepsAProfilePolylineInOrder() {
		Coordinates a = new Coordinates(0, 0, 0);
		Coordinates b = new Coordinates(1, 0, 0);
		// The seed is copied into an ArrayList because List.of alone would be immutable.
		ItemList profile = new ItemList(new ArrayList<>(List.of(a)));
		profile.add(b);
		assertEquals(2, profile.size());
		assertSame(b, profile.get(1));
		assertEquals(List.of(a, b), profile.getItems());
	}

	@Test
	void keepsEntriesAndExtraValues() {
		EntryStore store = new EntryStore();
		assertNull(store.lookup("scale"));
		Entry entry = new Entry(null, 1, "first");
		store.add(entry);
		store.put("scale", 2.5);
		// put stores a named value but adds no entry, so the size stays 1.
		assertEquals(1, store.size());
		assertSame(entry, store.get(0));
		assertEquals(2.5, store.lookup("scale"));
	}
}

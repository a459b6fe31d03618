/*
 * Walks a three-element WDTableau with CollectionParcours in four ways: forwards, backwards, and
 * looping in each direction. It also checks that reset restarts a walk and that a looping walk
 * over an empty array stops at once. The fifth constructor argument chooses the direction (true is
 * forwards) and the sixth chooses looping; the three nulls are left unset in every case.
 */
package fr.pcsoft.wdjava.core.parcours.iteration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.WDTableau;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CollectionParcoursTest {

	private final WDObjet a = new WDObjet() {};
	private final WDObjet b = new WDObjet() {};
	private final WDObjet c = new WDObjet() {};
	private final WDTableau tableau = new WDTableau(a, b, c);

	/**
	 * Each testParcours call advances and reports whether an element is current, and getIndex then
	 * names that element. maxSteps caps looping walks, which never end on their own: five forward
	 * looping steps give a, b, c, a, b.
	 */
	private static List<WDObjet> walk(CollectionParcours parcours, int maxSteps) {
		List<WDObjet> seen = new ArrayList<WDObjet>();
		while (seen.size() < maxSteps && parcours.testParcours()) {
			seen.add(parcours.getObject(parcours.getIndex()));
		}
		return seen;
	}

	@Test
	public void aCollectionIsWalkedForwardsBackwardsAndInALoop() {
		CollectionParcours forward = new CollectionParcours(tableau, null, null, null, true, false);
		assertEquals(List.of(a, b, c), walk(forward, 10));
		// Once past the end, further calls keep answering false.
		assertFalse(forward.testParcours());
		assertSame(tableau, forward.getSource());

		assertEquals(List.of(c, b, a), walk(new CollectionParcours(tableau, null, null, null, false, false), 10));
		assertEquals(List.of(a, b, c, a, b), walk(new CollectionParcours(tableau, null, null, null, true, true), 5));
		assertEquals(List.of(c, b, a, c), walk(new CollectionParcours(tableau, null, null, null, false, true), 4));
	}

	@Test
	public void aWalkStartsAgainAfterResetAndAnEmptyLoopEnds() {
		CollectionParcours parcours = new CollectionParcours(tableau, null, null, null, true, false);
		walk(parcours, 2);
		// Two steps leave the walk on b; after reset, the next walk starts again from a.
		parcours.reset();
		assertEquals(List.of(a, b, c), walk(parcours, 10));

		// With nothing to visit, even a looping walk ends on its first test, in either direction.
		assertFalse(new CollectionParcours(new WDTableau(), null, null, null, true, true).testParcours());
		assertFalse(new CollectionParcours(new WDTableau(), null, null, null, false, true).testParcours());
	}
}

/*
 * Checks the shape predicates against a data set box spanning 0 to 10 by filtering shape items
 * built at given points and comparing the x values they keep, in order. The distance predicates
 * take a point's offset from the box; the owner and containment predicates look shapes up through
 * a shape group.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import geometry.Vector33;

class ShapePredicatesTest {

	/** A data set whose box is [0,10] on every axis. */
	private static Dataset box() {
		Dataset dataset = new Dataset();
		dataset.getBounds().add(List.of(new Vector33(0, 0, 0), new Vector33(10, 10, 10)));
		return dataset;
	}

	/**
	 * Each item returns its point as its value and its coordinates directly, so a predicate may
	 * read either.
	 */
	private static ShapeItem at(double x, double y, double z) {
		Vector33 point = new Vector33(x, y, z);
		return new ShapeItem() {
			public Object getValue() {
				return point;
			}

			public double getX() {
				return x;
			}

			public double getY() {
				return y;
			}

			public double getZ() {
				return z;
			}
		};
	}

	/**
	 * Returns the x of each item the predicate keeps, in input order, which identifies the items
	 * in the assertions.
	 */
	private static List<Double> keptX(Predicate<ShapeItem> predicate, ShapeItem... items) {
		return Stream.of(items).filter(predicate).map(ShapeItem::getX).collect(Collectors.toList());
	}

	@Test
	void belowLimitKeepsShapesNearTheDataset() {
		// Limit 2: 5 is inside the box and 11 lies 1 past its face, so both are kept; 15 lies 5
		// past and is dropped.
		assertEquals(List.of(5.0, 11.0), keptX(new BelowLimitPredicate(box(), 2), at(5, 5, 5), at(11, 5, 5), at(15, 5, 5)));
	}

	@Test
	void absoluteAboveThresholdKeepsOffsetsOverThresholdUpToMax() {
		// Arguments 10 and 2: 5 lies 5 from the nearest face and is kept; 1 lies only 1 from it
		// and 25 lies 15 past it, so both are dropped.
		assertEquals(List.of(5.0), keptX(new AbsoluteAboveThresholdPredicate(box(), 10, 2), at(5, 5, 5), at(1, 5, 5), at(25, 5, 5)));
	}

	@Test
	void absoluteBetweenKeepsOffsetsBetweenMinAndMax() {
		// Between 2 and 4: 13 lies 3 past the face and is kept; 11 at 1 and the centre 5 at 5 are
		// not.
		assertEquals(List.of(13.0), keptX(new AbsoluteBetweenPredicate(box(), 4, 2), at(13, 5, 5), at(11, 5, 5), at(5, 5, 5)));
	}

	@Test
	void ownerKeepsTheOwnersShapes() {
		ShapeItem mine = at(1, 1, 1);
		ShapeItem other = at(2, 2, 2);
		ShapeGroup group = new ShapeGroup();
		group.add("owner", mine.getValue());
		group.add("someone else", other.getValue());
		// Only the value added under the name owner passes.
		assertEquals(List.of(1.0), keptX(new OwnerPredicate(new ShapeOwner(group, "owner")), mine, other));
	}

	@Test
	void containsShapeKeepsShapesInsideADatasetFoundThere() {
		ShapeGroup group = new ShapeGroup();
		group.add("any", box());
		group.add("any", "not a data set");
		// The index returns the same group for every point; the string entry is not a data set and
		// must be skipped, so only 5, inside the box, passes.
		ShapeIndex index = (x, y, z) -> List.of(group);
		assertEquals(List.of(5.0), keptX(new ContainsShapePredicate(index), at(5, 5, 5), at(20, 5, 5)));
	}
}

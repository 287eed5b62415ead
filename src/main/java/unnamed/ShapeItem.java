package unnamed;

/** A shape item a selection predicate tests: its value and its position. */
interface ShapeItem {

	Object getValue();

	/**
	 * The three coordinates together give the item's position for the predicate.
	 */
	double getX();

	double getY();

	double getZ();
}

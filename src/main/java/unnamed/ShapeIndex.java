package unnamed;

import java.util.List;

/** Finds the shape groups at a point. */
interface ShapeIndex {

	/**
	 * The groups holding items at (x, y, z); how they match is up to the implementer.
	 */
	List<ShapeGroup> findAt(double x, double y, double z);
}

/*
 * Read access to a point's x, y and z as doubles.
 */
package geometry;

public interface PointSink {
	double getX();

	double getY();

	double getZ();
}

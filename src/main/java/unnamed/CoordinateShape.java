package unnamed;

import java.awt.geom.Point2D;

/** A shape placed by clicks on the image; points are in image coordinates. */
public interface CoordinateShape extends Shape {

	/**
	 * Receives the pointer position in image coordinates as it moves.
	 */
	void setMouseCoordinate(Point2D point);

	void handleClick(Point2D point);
}

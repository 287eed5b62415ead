/*
 * A 2-D double point whose only constructor takes both coordinates.
 */
package geometry;

import org.jogamp.vecmath.Point2d;

public class Point2 extends Point2d {
	public Point2(double x, double y) {
		super(x, y);
	}
}

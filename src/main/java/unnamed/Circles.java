package unnamed;

import geometry.Coordinates;

/** Points on circles. */
public final class Circles {
	private Circles() {
	}

	/** n points on the circle of the radius around the frame's origin, in its plane. */
	public static Coordinates[] pointsOnCircle(Frame2 frame, double radius, int n) {
		// An n of 0 gives an empty array.
		Coordinates[] points = new Coordinates[n];
		for (int i = 0; i < n; i++) {
			// Evenly spaced, from angle zero: n=4 gives 0, 90, 180 and 270 degrees.
			double a = 2.0 * Math.PI * i / n;
			points[i] = new Coordinates(frame.toWorld(radius * Math.cos(a), radius * Math.sin(a), 0.0));
		}
		return points;
	}
}

package unnamed;

import geometry.Edge;

/** Makes the unit normal that marks a hit surface. */
public final class Highlight {
	private Highlight() {
	}

	public static Edge create(double x, double y, double z, int level) {
		Edge normal = new Edge();
		normal.set((float) x, (float) y, (float) z);
		// A zero vector is returned as it is, because normalizing it would give NaN.
		if (normal.lengthSquared() > 0.0f) {
			normal.normalize();
		}
		return normal;
	}
}

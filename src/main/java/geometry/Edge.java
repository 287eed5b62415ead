/*
 * A 3-D float vector on vecmath's Vector3f.
 */
package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3f;

public class Edge extends Vector3f {
	public Edge() {
	}

	public Edge(Tuple3d t) {
		super(t);
	}

	public Edge(Tuple3f t) {
		super(t);
	}

	/**
	 * Narrows each double to float, then sets it through the float setter.
	 */
	public void set(double x, double y, double z) {
		set((float) x, (float) y, (float) z);
	}
}

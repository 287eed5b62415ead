/*
 * A 2-D float vector built from two values or copied from a Tuple2f.
 */
package geometry;

import org.jogamp.vecmath.Tuple2f;
import org.jogamp.vecmath.Vector2f;

public class Rotation2 extends Vector2f {
	public Rotation2(float x, float y) {
		super(x, y);
	}

	public Rotation2(Tuple2f t) {
		super(t);
	}
}

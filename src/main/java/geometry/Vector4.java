package geometry;

import org.jogamp.vecmath.Vector4f;

/**
 * A 4-D float vector from four values or all zeros.
 */
public class Vector4 extends Vector4f {
	public Vector4() {
	}

	public Vector4(float x, float y, float z, float w) {
		super(x, y, z, w);
	}
}

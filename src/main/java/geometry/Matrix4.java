package geometry;

import org.jogamp.vecmath.Matrix4d;

public class Matrix4 extends Matrix4d {
	/**
	 * Starts as the identity rather than Matrix4d's all-zero default.
	 */
	public Matrix4() {
		setIdentity();
	}

	public Matrix4(Matrix4d m) {
		super(m);
	}

	/** The rotation of the matrix as a quaternion. */
	public void getRotationScale(org.jogamp.vecmath.Quat4d rotation) {
		get(rotation);
	}
}

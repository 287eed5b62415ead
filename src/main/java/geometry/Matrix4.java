package geometry;

import org.jogamp.vecmath.Matrix4d;

public class Matrix4 extends Matrix4d {
	public Matrix4() {
		setIdentity();
	}

	public Matrix4(Matrix4d m) {
		super(m);
	}
}

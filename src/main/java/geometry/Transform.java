/*
 * A 4-by-4 double matrix; the default constructor sets it to identity.
 */
package geometry;

import org.jogamp.vecmath.Matrix4d;

public class Transform extends Matrix4d {
	public Transform() {
		setIdentity();
	}

	public Transform(Matrix4d m) {
		super(m);
	}
}

/*
 * A 3-by-3 double matrix; the constructor leaves every element zero.
 */
package geometry;

import org.jogamp.vecmath.Matrix3d;

public class Quat4d extends Matrix3d {
	public Quat4d() {
	}
}

/*
 * A double quaternion, created with all four components zero.
 */
package geometry;

import org.jogamp.vecmath.Quat4d;

public class Quaternion extends Quat4d {
	public Quaternion() {
	}
}

package unnamed;

import org.jogamp.vecmath.Matrix4d;

import geometry.Transform;

/** Products of transforms. */
final class Transforms {

	private Transforms() {
	}

	/** The product of the given transforms and matrices (org.jogamp.vecmath.Matrix4d), in their order. */
	static Transform combine(Object[] parts) {
		Transform result = new Transform();
		for (Object part : parts)
			result.mul((Matrix4d) part);
		return result;
	}
}

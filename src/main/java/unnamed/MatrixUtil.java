package unnamed;

import geometry.Transform;

/**
 * Conversions of transforms between the scan and project frames.
 */
public final class MatrixUtil {

	private MatrixUtil() {
	}

	/** The transform in the project frame: the project's reference system applied after it. */
	public static Transform toProject(Transform transform) {
		Transform result = new Transform(Project.createTransform(null, App.getReferenceSystem(), true));
		// Multiplying on the right puts the given transform first, so the reference system is
		// applied after it.
		result.mul(transform);
		return result;
	}
}

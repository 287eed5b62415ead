/*
 * Returns a new default Transform on each call, never a shared one.
 */
package unnamed;

import geometry.Transform;

/** Transform helpers. */
final class TransformUtils {

	private TransformUtils() {
	}

	static Transform identity() {
		return new Transform();
	}
}

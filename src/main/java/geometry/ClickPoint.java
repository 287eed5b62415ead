/*
 * A 2-D float point; each constructor hands its values to Point2f unchanged.
 */
package geometry;

import org.jogamp.vecmath.Point2f;
import org.jogamp.vecmath.Tuple2f;

public class ClickPoint extends Point2f {
	public ClickPoint() {
	}

	public ClickPoint(float x, float y) {
		super(x, y);
	}

	public ClickPoint(Tuple2f t) {
		super(t);
	}
}

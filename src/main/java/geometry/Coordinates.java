package geometry;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;

public class Coordinates extends Point3d implements PointSink {
	public Coordinates() {
	}

	public Coordinates(Tuple3d t) {
		super(t);
	}
}

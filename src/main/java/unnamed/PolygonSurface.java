package unnamed;

import java.nio.ByteBuffer;
import java.util.List;

import geometry.Coordinates;

/** A flat polygon through a list of points. */
public class PolygonSurface extends Surface {
	public PolygonSurface(List<Coordinates> points, boolean closed) {
		super(points);
	}

	/** Writes the number of points and then each point as three floats. */
	public static void write(ByteBuffer buffer, List<Coordinates> points) {
		// Layout: a 4-byte count, then 12 bytes per point, so 3 points take 40 bytes.
		buffer.putInt(points.size());
		for (Coordinates p : points) {
			// Double coordinates are narrowed to float.
			buffer.putFloat((float) p.x);
			buffer.putFloat((float) p.y);
			buffer.putFloat((float) p.z);
		}
	}
}

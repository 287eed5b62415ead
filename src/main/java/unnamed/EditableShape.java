package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3f;

/**
 * The base of the shapes whose points the user edits: the points of the outline and whether it is
 * closed.
 */
public abstract class EditableShape extends Dataset {

	protected boolean closed;
	protected final List<Point3f> points = new ArrayList<>();

	protected EditableShape() {
	}

	protected EditableShape(AppContext ctx, Context context) {
	}

	public boolean isClosed() {
		return closed;
	}

	/** The outline points, in order. */
	public List<Point3f> getPoints(boolean world) {
		return points;
	}
}

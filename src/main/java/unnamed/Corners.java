package unnamed;

import geometry.ClickPoint;
import geometry.Coordinates;

import java.util.Objects;

/** The two control points of a {@link MapImage}: each a pixel of the image and the model point it stands for. */
class Corners {

	ClickPoint pointA2D;
	ClickPoint pointB2D;
	Coordinates pointA3D;
	Coordinates pointB3D;

	Corners() {
	}

	Corners(Corners other) {
		// The copy shares other's point objects.
		apply(other);
	}

	void clear() {
		pointA2D = null;
		pointB2D = null;
		pointA3D = null;
		pointB3D = null;
	}

	/** Takes the points that {@code other} has set. */
	void apply(Corners other) {
		// A null point in other leaves ours as it is; apply never clears a point, only clear does.
		if (other.pointA2D != null)
			pointA2D = other.pointA2D;
		if (other.pointB2D != null)
			pointB2D = other.pointB2D;
		if (other.pointA3D != null)
			pointA3D = other.pointA3D;
		if (other.pointB3D != null)
			pointB3D = other.pointB3D;
	}

	void setFirst(ClickPoint point) {
		pointA2D = point;
	}

	void setSecond(ClickPoint point) {
		pointB2D = point;
	}

	void setFirst(Coordinates point) {
		pointA3D = point;
	}

	void setSecond(Coordinates point) {
		pointB3D = point;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Corners))
			return false;
		Corners c = (Corners) o;
		// Equal only when all four points are, with nulls matching nulls.
		return Objects.equals(pointA2D, c.pointA2D) && Objects.equals(pointB2D, c.pointB2D)
				&& Objects.equals(pointA3D, c.pointA3D) && Objects.equals(pointB3D, c.pointB3D);
	}

	@Override
	public int hashCode() {
		return Objects.hash(pointA2D, pointB2D, pointA3D, pointB3D);
	}
}

package unnamed;

import java.util.List;

/** A dataset drawn as a polyline in a plane, with a radius (a pipe, a cable): what the detail report lists. */
public interface PlanarItem {

	Container2 getParent();

	boolean isExportable();

	/** The polyline's points (org.jogamp.vecmath.Tuple3f), in model or, if {@code local}, in local coordinates. */
	List<?> getPoints(boolean local);

	String getTitle();

	String getDescription();

	boolean isClosed();

	Project getProject();

	/**
	 * With local set, the radius is in the same local coordinates as getPoints(true).
	 */
	double getRadius(boolean local);
}

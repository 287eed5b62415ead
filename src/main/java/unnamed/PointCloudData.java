/*
 * Reads at most a given number of points from a stream into a Java 3D point array that holds
 * coordinates only. It records their bounds along with the cell and level it was given. getName
 * comes from the cell, and isValid is true only when at least one point was read.
 */
package unnamed;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.PointArray;

/** The points of a cloud read into a Java 3D point geometry, with their bounds, cell and level. */
public class PointCloudData {

	public final BoundsGroup bounds = new BoundsGroup();
	public final Cell cell;
	public final int level;
	public final Geometry geometry;

	public PointCloudData(Stream<PointRecord> points, int count, Cell cell, boolean colored, boolean normals,
			int level) {
		// limit(count) cuts off a longer stream, and collecting to a list consumes the stream
		// once, so both the bounds and the array can use the same points.
		List<PointRecord> list = points.limit(count).collect(Collectors.toList());
		this.cell = cell;
		this.level = level;
		bounds.add(list);
		// The bounds are given the list before this check. With no points, the geometry stays null
		// and isValid reports false.
		if (list.isEmpty()) {
			geometry = null;
			return;
		}
		PointArray array = new PointArray(list.size(), GeometryArray.COORDINATES);
		for (int i = 0; i < list.size(); i++)
			array.setCoordinate(i, list.get(i));
		geometry = array;
	}

	public String getName() {
		return cell.getName();
	}

	public boolean isValid() {
		return geometry != null;
	}
}

/*
 * Stand-in for the commercial CAD data SDK (package cadex), which cannot be had here. Only the members
 * the program calls, written from its callers; it converts no CAD data and loads no native library.
 */
package cadex;

import java.util.ArrayList;
import java.util.List;

/** Stand-in: a list of points. */
public class ModelData_PointList {

	private final List<ModelData_Point> points = new ArrayList<>();

	public void add(ModelData_Point point) {
		points.add(point);
	}

	public int Size() {
		return points.size();
	}

	public ModelData_Point Element(int index) {
		return points.get(index);
	}
}

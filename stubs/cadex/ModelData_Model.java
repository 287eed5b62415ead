/*
 * Stand-in for the commercial CAD data SDK (package cadex), which cannot be had here. Only the members
 * the program calls, written from its callers; it converts no CAD data and loads no native library.
 */
package cadex;

import java.util.ArrayList;
import java.util.List;

/** Stand-in: a CAD model, keeping the parts put into it (a name, its points and its appearance). */
public class ModelData_Model {

	private final List<Object[]> parts = new ArrayList<>();

	public void AddPart(String name, ModelData_PointList points, ModelData_Appearance appearance) {
		parts.add(new Object[] { name, points, appearance });
	}
}

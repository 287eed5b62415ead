/*
 * Stand-in for the commercial CAD data SDK (package cadex), which cannot be had here. Only the members
 * the program calls, written from its callers; it converts no CAD data and loads no native library.
 */
package cadex;

import java.util.ArrayList;
import java.util.List;

/** Stand-in: a list of float vectors. */
public class ModelData_VectorfList {

	private final List<ModelData_Vectorf> vectors = new ArrayList<>();

	public void add(ModelData_Vectorf vector) {
		vectors.add(vector);
	}

	public int Size() {
		return vectors.size();
	}

	public ModelData_Vectorf Element(int index) {
		return vectors.get(index);
	}
}

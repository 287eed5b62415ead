/*
 * Stand-in for the commercial CAD data SDK (package cadex), which cannot be had here. Only the members
 * the program calls, written from its callers; it converts no CAD data and loads no native library.
 */
package cadex;

/** Stand-in: a vector of three float coordinates. */
public class ModelData_Vectorf {

	private final float x;
	private final float y;
	private final float z;

	public ModelData_Vectorf(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public float X() {
		return x;
	}

	public float Y() {
		return y;
	}

	public float Z() {
		return z;
	}
}

/*
 * Stand-in for the commercial CAD data SDK (package cadex), which cannot be had here. Only the members
 * the program calls, written from its callers; it converts no CAD data and loads no native library.
 */
package cadex;

/** Stand-in: an RGBA colour. */
public class ModelData_Color {

	private int r;
	private int g;
	private int b;
	private int a;

	public void Set(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	public int R() {
		return r;
	}

	public int G() {
		return g;
	}

	public int B() {
		return b;
	}

	public int A() {
		return a;
	}
}

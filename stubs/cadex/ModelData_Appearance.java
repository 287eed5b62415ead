/*
 * Stand-in for the commercial CAD data SDK (package cadex), which cannot be had here. Only the members
 * the program calls, written from its callers; it converts no CAD data and loads no native library.
 */
package cadex;

/** Stand-in: a surface appearance holding one colour. */
public class ModelData_Appearance {

	private ModelData_Color color;

	public void Set(ModelData_Color color) {
		this.color = color;
	}

	/** Copies the appearance's colour into the given one; an appearance with no colour leaves it as it is. */
	public void ToColor(ModelData_Color target) {
		if (color != null)
			target.Set(color.R(), color.G(), color.B(), color.A());
	}
}

package unnamed;

/** The size an image covers in the scene, in scene units. */
public class Extent {
	/**
	 * Set directly with no checks; zero or negative widths pass through.
	 */
	public double width;
}

package unnamed;

/** A path (line) shape of an XML scene, with its shape type. */
public class PathShape extends ShapeBuilder {

	/**
	 * A plain field that starts null and takes any text.
	 */
	public String shapeType;
}

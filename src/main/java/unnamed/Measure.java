package unnamed;

/** The measured attributes of an extruded shape. */
public enum Measure implements ImportOption {
	HEIGHT, VOLUME, AREAUV, AREA, TOP_VERTEX_TABLE
}

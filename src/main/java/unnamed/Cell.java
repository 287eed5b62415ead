package unnamed;

/**
 * A cell of the program's caches and indexes: a named unit of points. Octree nodes are cells; a
 * cache keeps cells and disposes of them when it is done with them.
 */
public class Cell {

	/** The cell that stands for "no particular cell". */
	public static final Cell DEFAULT = new Cell();

	protected String name;

	protected long pointCount;

	public String getName() {
		return name;
	}

	public long getPointCount() {
		return pointCount;
	}

	/** Lets go of what the cell holds. */
	public void dispose() {
		// Only the count is reset; the name is kept.
		pointCount = 0;
	}
}

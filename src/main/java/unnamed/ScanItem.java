package unnamed;

import java.nio.file.Path;

/**
 * A scan file to index: its path, its number in the index's registry and the points it holds.
 */
public class ScanItem {

	final Path path;

	final int id;

	/**
	 * ScanPlan sums these to give the run's point total.
	 */
	final long pointCount;

	ScanItem(Path path, int id, long pointCount) {
		this.path = path;
		this.id = id;
		this.pointCount = pointCount;
	}
}

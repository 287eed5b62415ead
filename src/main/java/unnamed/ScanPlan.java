package unnamed;

import java.nio.file.Path;
import java.util.List;

/**
 * The files an indexing run reads, the drive they are on and their number of points.
 */
public class ScanPlan {

	public final List<ScanItem> items;

	public final Path root;

	public final long pointCount;

	public ScanPlan(List<ScanItem> items, Path root) {
		this.items = items;
		this.root = root;
		// A null list gives a count of zero; items itself stays null.
		this.pointCount = items == null ? 0 : items.stream().mapToLong(item -> item.pointCount).sum();
	}
}

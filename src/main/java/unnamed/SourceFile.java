package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Predicate;

/**
 * A node of an index octree: a cube of space, its children (made when a point falls in them) and
 * the number of points stored in it. Points of a leaf that do not fit the shared data file go to the
 * node's own cache file.
 */
public class SourceFile extends Cell {

	private final long id;

	private final double cx;

	private final double cy;

	private final double cz;

	private final double half;

	private final int depth;

	private final File cacheFile;

	private final SourceFile[] children = new SourceFile[8];

	private final long[] ids;

	SourceFile(String name, long[] ids, double cx, double cy, double cz, double half, int depth, File folder) {
		this.name = name;
		this.ids = ids;
		// Each new node takes the next number from the counter that all nodes of the tree share.
		this.id = ids[0]++;
		this.cx = cx;
		this.cy = cy;
		this.cz = cz;
		this.half = half;
		this.depth = depth;
		this.cacheFile = new File(folder, name + ".cache");
	}

	public long getId() {
		return id;
	}

	public File getCacheFile() {
		return cacheFile;
	}

	/** The leaf at {@code maxDepth} below this node that holds (x, y, z), made as needed. */
	synchronized SourceFile locate(double x, double y, double z, int maxDepth) {
		if (depth >= maxDepth) {
			return this;
		}
		// Bit 1 is x, bit 2 is y and bit 4 is z. A point on a centre plane goes to the upper side.
		int octant = (x >= cx ? 1 : 0) | (y >= cy ? 2 : 0) | (z >= cz ? 4 : 0);
		SourceFile child = children[octant];
		if (child == null) {
			// The child cube is half the size, with its centre moved q along each axis: centre 0,
			// half 8 and point x 3 give child centre 4, half 4.
			double q = half / 2;
			// Child names add the octant digit, so "r" becomes "r5"; the child's cache file sits
			// in the same folder.
			child = new SourceFile(name + octant, ids, cx + ((octant & 1) != 0 ? q : -q),
					cy + ((octant & 2) != 0 ? q : -q), cz + ((octant & 4) != 0 ? q : -q), q, depth + 1,
					cacheFile.getParentFile());
			children[octant] = child;
		}
		return child.locate(x, y, z, maxDepth);
	}

	synchronized void addPoints(long count) {
		pointCount += count;
	}

	/** Visits this node and its descendants; a node for which {@code visitor} is false is not descended into. */
	public void traverse(TraversalOrder order, Predicate<SourceFile> visitor) {
		Deque<SourceFile> pending = new ArrayDeque<>();
		pending.add(this);
		while (!pending.isEmpty()) {
			// Breadth-first takes nodes from the front; otherwise they come from the back, which
			// goes depth-first with higher octants first.
			SourceFile node = order == TraversalOrder.BREADTH_FIRST ? pending.pollFirst() : pending.pollLast();
			if (!visitor.test(node)) {
				continue;
			}
			for (SourceFile child : node.children) {
				if (child != null) {
					pending.addLast(child);
				}
			}
		}
	}

	String describe() {
		return name + " " + id + " " + cx + " " + cy + " " + cz + " " + half + " " + pointCount;
	}
}

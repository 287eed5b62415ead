package unnamed;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * A buffer of points read from one scan file. The reader fills it; {@link #process} sorts its points
 * into the octree's nodes (into the cache of node items), after which the buffer is used again.
 */
public class CacheEntry {

	/** Whether this is the first / last buffer of its file. */
	public boolean first;

	public boolean last;

	public String fileName;

	private final ByteBuffer buffer;

	private final int capacity;

	/**
	 * This counts points, not bytes; isFull compares it with capacity.
	 */
	private int count;

	private long flushed;

	private SourceFile root;

	private BufferFactory format;

	private int maxDepth;

	public CacheEntry(String fileName, ByteBuffer buffer, int capacity) {
		this.fileName = fileName;
		this.buffer = buffer;
		this.capacity = capacity;
	}

	/** Empties the buffer for the next use. */
	public void reset() {
		buffer.clear();
		count = 0;
		flushed = 0;
		first = false;
		last = false;
		// The file name is set to an empty string here, never null.
		fileName = "";
	}

	/** Sets where the points go: the octree, its leaf depth and the point layout. */
	void target(SourceFile root, int maxDepth, BufferFactory format) {
		this.root = root;
		this.maxDepth = maxDepth;
		this.format = format;
	}

	boolean isFull() {
		return count >= capacity;
	}

	void add(ScanConfig.Point point) {
		// This method does not test isFull before writing.
		format.write(buffer, point);
		count++;
	}

	/**
	 * Puts each point into the cache item of the octree leaf it falls in and returns the bytes put
	 * there; {@code scratch} holds at least one point.
	 */
	public int process(Map<SourceFile, CacheItem> cache, byte[] scratch) {
		int size = format.bytesPerPoint();
		// A duplicate shares the bytes but has its own position and limit, so flipping it leaves
		// the entry's buffer as it is.
		ByteBuffer points = buffer.duplicate();
		points.flip();
		int written = 0;
		for (int i = 0; i < count; i++) {
			// The point is read to get its coordinates, then the position is rewound and its raw
			// bytes are copied. This assumes read consumes exactly bytesPerPoint bytes.
			int start = points.position();
			ScanConfig.Point p = format.read(points);
			points.position(start);
			points.get(scratch, 0, size);
			SourceFile leaf = root.locate(p.x, p.y, p.z, maxDepth);
			leaf.addPoints(1);
			// Each leaf gets one cache item, created the first time a point lands in it.
			cache.computeIfAbsent(leaf, CacheItem::new).append(scratch, 0, size);
			// For example, 1000 points of 16 bytes give 16000.
			written += size;
		}
		return written;
	}

	/** The bytes of this buffer written straight to node files rather than into the cache. */
	public long flushedBytes() {
		return flushed;
	}

	public long totalBytes() {
		// The long cast keeps count times bytes per point from overflowing int.
		return (long) count * format.bytesPerPoint();
	}

	/** Appends the item's points to its node's own cache file and empties the item. */
	public static void spill(SourceFile node, Object unused, CacheItem item) throws IOException {
		// The file is opened in append mode, so points from earlier spills are kept. If writing
		// throws, the item is not cleared.
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(node.getCacheFile(), true))) {
			item.writeTo(out);
		}
		item.clear();
	}
}

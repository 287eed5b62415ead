package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The points of one octree node held in memory until they are written out. Items sort largest
 * first, so the largest are spilled to disk first.
 */
public class CacheItem implements Comparable<CacheItem> {

	private final SourceFile source;

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	CacheItem(SourceFile source) {
		this.source = source;
	}

	void append(byte[] data, int offset, int length) {
		bytes.write(data, offset, length);
	}

	void clear() {
		bytes.reset();
	}

	/** The bytes held. */
	public int size() {
		return bytes.size();
	}

	public SourceFile getSource() {
		return source;
	}

	public void writeTo(OutputStream out) throws IOException {
		bytes.writeTo(out);
	}

	@Override
	public int compareTo(CacheItem other) {
		// The arguments are swapped to sort in descending order: an item of 500 bytes sorts before
		// one of 200.
		return Integer.compare(other.size(), size());
	}
}

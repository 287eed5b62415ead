package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import geometry.Vector33;

/**
 * Writes the header of an index octree: its bounds, cell size, format, depth and metadata, one
 * "key=value" line each.
 */
public final class OctreeWriter {

	private OctreeWriter() {
	}

	/** Writes the header to {@code out} and closes it. */
	public static void write(BoundsGroup bounds, OutputStream out, int maxCellSize, OctreeFormat format,
			ScanConfig config, MetaData metaData) throws IOException {
		// Closing the writer also closes out, so nothing may be written to out afterwards.
		try (PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8))) {
			Vector33 center = bounds.getCenter();
			writer.println("format=" + format);
			writer.println("center=" + center.x + " " + center.y + " " + center.z);
			writer.println("size=" + bounds.getSize());
			writer.println("maxCellSize=" + maxCellSize);
			writer.println("maxDepth=" + config.maxDepth);
			writer.println("pointFormat=" + config.pointFormat);
			for (Map.Entry<String, Object> entry : metaData.entries()) {
				writer.println(entry.getKey() + "=" + entry.getValue());
			}
			// PrintWriter keeps write errors to itself; checkError flushes and reports them,
			// turning a failed write into an IOException.
			if (writer.checkError()) {
				throw new IOException("The octree header could not be written");
			}
		}
	}
}

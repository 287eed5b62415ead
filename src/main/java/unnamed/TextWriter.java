package unnamed;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import geometry.Vector3;
import geometry.Vector33;

/**
 * Writes, for a two-point job, the points around the job's origin as text ("x y z" lines), one file
 * per job in the output folder.
 */
public final class TextWriter {

	private TextWriter() {
	}

	/** Returns null, or a message when there are no points to write or the file cannot be written. */
	public static String write(List<Element2> items, Vector33 origin, Vector3 direction, Context context, int hops,
			boolean rebuild, int depth, Path outputPath, Object options, Layer layer, int id) {
		if (outputPath == null) {
			return Messages.get("No output folder");
		}
		try {
			Files.createDirectories(outputPath);
			int written = 0;
			try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(outputPath.resolve(id + ".txt")))) {
				for (Element2 item : items) {
					for (Particle p : Aggregator.neighbourhood(item, origin)) {
						out.println(p.getX() + " " + p.getY() + " " + p.getZ());
						written++;
					}
				}
			}
			return written > 0 ? null : Messages.get("No points near the picked point");
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return e.getMessage();
		}
	}
}

package unnamed;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import geometry.Vector3;
import geometry.Vector33;
import unnamed.Descriptor.Mode;
import unnamed.Descriptor.Status;

/**
 * Writes, for a two-point job, the points around the job's origin as text ("x y z" lines), one file
 * per job in the output folder.
 */
public final class TextWriter {

	private TextWriter() {
	}

	/**
	 * Returns null, or a message when there are no points to write or the file cannot be written. The job's
	 * listeners hear of the step as a propagation ({@link PropagTask}): ongoing, then done with the count of
	 * points written and the share of the items that had any, or failed.
	 */
	public static String write(List<Element2> items, Vector33 origin, Vector3 direction, Context context, int hops,
			boolean rebuild, int depth, Path outputPath, Object options, Layer layer, int id) {
		// Listeners hear that the step has started before any check, so every path below must end
		// with a done report.
		report(Status.ONGOING, 0, 0);
		if (outputPath == null) {
			report(Status.DONE_FAIL, 0, 0);
			return Messages.get("No output folder");
		}
		try {
			Files.createDirectories(outputPath);
			int written = 0;
			int reached = 0;
			// One file per job, named after the id (for example 7.txt); an existing file of that
			// name is overwritten.
			try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(outputPath.resolve(id + ".txt")))) {
				for (Element2 item : items) {
					List<Particle> region = Aggregator.neighbourhood(item, origin);
					for (Particle p : region) {
						out.println(p.getX() + " " + p.getY() + " " + p.getZ());
						written++;
					}
					if (!region.isEmpty())
						reached++;
				}
			}
			// The ratio is the share of items that had any point: 3 of 4 items gives 0.75. An
			// empty item list divides 0 by 0, which gives NaN.
			report(written > 0 ? Status.DONE_SUCCESS : Status.DONE_FAIL, written, (double) reached / items.size());
			// The file stays behind, empty, when no point was written.
			return written > 0 ? null : Messages.get("No points near the picked point");
		} catch (IOException e) {
			// Folder and file failures end here: listeners get a failed report and the caller gets
			// the exception's message.
			report(Status.DONE_FAIL, 0, 0);
			Log.logger.error(Log.stackTrace(e));
			return e.getMessage();
		}
	}

	private static void report(Status status, int count, double ratio) {
		PropagTask task = new PropagTask();
		task.setMode(Mode.PROPAG);
		task.setStatus(status);
		task.setCount(count);
		task.setRatio(ratio);
		JobScheduler.dispatchEvent(new Event(null, task));
	}
}

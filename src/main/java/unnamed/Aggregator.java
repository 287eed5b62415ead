package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import geometry.Vector33;
import unnamed.Descriptor.Mode;
import unnamed.Descriptor.Status;

/**
 * Gathers, for a single-point job, the points around the job's origin in each of its collectors: one
 * cell per collector, kept in the caller's cache.
 */
public final class Aggregator {

	/** How many points a gathered region holds at least, when the collector has them. */
	static final int REGION_POINTS = 1000;

	private Aggregator() {
	}

	/**
	 * Puts one cell per collector of the job (named by job id and collector index, holding the count
	 * of points gathered around the origin) in {@code cache}. Returns null, or a message when no
	 * collector has points near the origin. The job's listeners hear of the step (the job's texturing
	 * cells) as a {@link StepDescriptor}: ongoing, then done with the count of points gathered, or failed.
	 */
	public static String run(Job job, int id, Map<String, Cell> cache, int hops) {
		// Ongoing is reported before any collector is searched, with a point count of 0.
		report(Status.ONGOING, 0);
		int found = 0;
		int points = 0;
		// The cell name uses the collector's index in job.items: job 7, index 2 gives "7.2";
		// skipped collectors leave gaps.
		for (int index = 0; index < job.items.size(); index++) {
			List<Particle> region = neighbourhood(job.items.get(index), job.origin);
			if (region.isEmpty()) {
				continue;
			}
			Cell cell = new Cell();
			cell.name = id + "." + index;
			cell.pointCount = region.size();
			// A cell already cached under the same name is replaced.
			cache.put(cell.name, cell);
			found++;
			points += region.size();
		}
		// Points is the sum over collectors, e.g. 1200 and 1000 give 2200; no collector with
		// points reports failure.
		report(found > 0 ? Status.DONE_SUCCESS : Status.DONE_FAIL, points);
		return found > 0 ? null : Messages.get("No points near the picked point");
	}

	private static void report(Status status, int points) {
		StepDescriptor task = new StepDescriptor();
		task.setMode(Mode.TEXTURING);
		task.setStatus(status);
		task.setSize(points);
		JobScheduler.dispatchEvent(new Event(null, task));
	}

	/** The points of a collector element grown from the node nearest {@code origin}. */
	static List<Particle> neighbourhood(Element2 element, Vector33 origin) {
		// Elements that are not collectors give no points and are skipped by run.
		if (!(element instanceof Collector)) {
			return new ArrayList<>();
		}
		Collector collector = (Collector) element;
		// The search reaches twice the collector's cell size: a cell size of 0.5 searches within
		// 1.0.
		CollectorNode node = collector.findNode(origin.x, origin.y, origin.z, 2 * collector.getCellSize());
		if (node == null) {
			return new ArrayList<>();
		}
		Expander expander = new Expander(collector, node);
		expander.prepare(REGION_POINTS);
		return expander.getPoints();
	}
}

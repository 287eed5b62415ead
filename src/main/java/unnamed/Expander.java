package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Grows a region of a {@link Collector} from a seed node, cell by neighbouring cell (breadth first).
 */
public class Expander {

	private final Collector collector;

	private final CollectorNode seed;

	private final Deque<CollectorNode> frontier = new ArrayDeque<>();

	private final Set<CollectorNode> visited = new HashSet<>();

	private final List<Particle> points = new ArrayList<>();

	private List<Particle> newPoints = new ArrayList<>();

	public Expander(Collector collector, CollectorNode seed) {
		this.collector = collector;
		this.seed = seed;
	}

	/** The particles within {@code radius} of the seed node's centre. */
	public List<Particle> collect(double radius) {
		double size = collector.getCellSize();
		// Centre of the seed cell: cell i = 2 with size 0.5 has x = 1.25.
		double cx = (seed.i + 0.5) * size;
		double cy = (seed.j + 0.5) * size;
		double cz = (seed.k + 0.5) * size;
		// One extra cell each way covers a radius that ends partway into a cell; radius 1.2 with
		// size 0.5 gives reach 4.
		int reach = (int) Math.ceil(radius / size) + 1;
		List<Particle> result = new ArrayList<>();
		for (int i = seed.i - reach; i <= seed.i + reach; i++) {
			for (int j = seed.j - reach; j <= seed.j + reach; j++) {
				for (int k = seed.k - reach; k <= seed.k + reach; k++) {
					CollectorNode node = collector.getNode(i, j, k);
					if (node == null) {
						continue;
					}
					for (Particle p : node.particles) {
						double dx = p.getX() - cx;
						double dy = p.getY() - cy;
						double dz = p.getZ() - cz;
						// Squared distances spare the square root; a point exactly on the radius
						// counts.
						if (dx * dx + dy * dy + dz * dz <= radius * radius) {
							result.add(p);
						}
					}
				}
			}
		}
		return result;
	}

	/** Starts the region again from the seed and grows it to at least {@code count} points. */
	public void prepare(int count) {
		frontier.clear();
		visited.clear();
		points.clear();
		// The seed is marked visited before it is queued, so it is never queued again.
		visited.add(seed);
		frontier.add(seed);
		step(count);
	}

	/** Grows the region by at least {@code count} points, or until no neighbour is left. */
	public void step(int count) {
		newPoints = new ArrayList<>();
		// Stops only after a whole node, so a step can add more than count points; count 0 adds
		// none.
		while (newPoints.size() < count && !frontier.isEmpty()) {
			CollectorNode node = frontier.poll();
			newPoints.addAll(node.particles);
			// All 26 neighbours and the node itself; visited keeps the node from coming back.
			for (int i = -1; i <= 1; i++) {
				for (int j = -1; j <= 1; j++) {
					for (int k = -1; k <= 1; k++) {
						CollectorNode next = collector.getNode(node.i + i, node.j + j, node.k + k);
						// visited.add is false for a node seen before, so each node enters the
						// frontier once.
						if (next != null && visited.add(next)) {
							frontier.add(next);
						}
					}
				}
			}
		}
		points.addAll(newPoints);
	}

	/** A copy of the region's points. */
	public List<Particle> getPoints() {
		return new ArrayList<>(points);
	}

	public List<Particle> getNewPoints() {
		// The live list of the last step, not a copy; the next step replaces it.
		return newPoints;
	}

	public boolean isExhausted() {
		// True once no unvisited neighbour is left to grow into.
		return frontier.isEmpty();
	}
}

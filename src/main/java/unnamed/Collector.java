package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A spatial index of particles: a uniform grid of cubic cells of a given size. It is an element of
 * the project, so detections can be given it as their point source.
 */
public class Collector extends Element2 {

	private final double cellSize;

	private final Context context;

	private final Map<Long, CollectorNode> nodes;

	private final List<Particle> particles;

	public Collector(int capacity, double cellSize, List<Particle> particles, Context context) {
		this.cellSize = cellSize;
		this.context = context;
		// Capacity only sizes the maps, at least 16.
		this.nodes = new HashMap<>(Math.max(16, capacity));
		this.particles = new ArrayList<>(Math.max(16, capacity));
		if (particles != null) {
			for (Particle p : particles) {
				add(p);
			}
		}
	}

	public void add(Particle p) {
		int i = index(p.getX());
		int j = index(p.getY());
		int k = index(p.getZ());
		// A cell's node is made when the first particle falls in it.
		nodes.computeIfAbsent(key(i, j, k), x -> new CollectorNode(i, j, k)).particles.add(p);
		// Keeps every particle in the order added, including those from the constructor.
		particles.add(p);
	}

	/** The node, within {@code radius} of (x, y, z), that holds the particle nearest that point. */
	public CollectorNode findNode(double x, double y, double z, double radius) {
		CollectorNode best = null;
		double bestDistance = radius * radius;
		// Radius 2.5 with cell size 1 searches 3 cells each way, a 7 by 7 by 7 block.
		int reach = (int) Math.ceil(radius / cellSize);
		int ci = index(x);
		int cj = index(y);
		int ck = index(z);
		for (int i = ci - reach; i <= ci + reach; i++) {
			for (int j = cj - reach; j <= cj + reach; j++) {
				for (int k = ck - reach; k <= ck + reach; k++) {
					CollectorNode node = nodes.get(key(i, j, k));
					if (node == null) {
						continue;
					}
					for (Particle p : node.particles) {
						double dx = p.getX() - x;
						double dy = p.getY() - y;
						double dz = p.getZ() - z;
						double d = dx * dx + dy * dy + dz * dz;
						// A particle exactly at the radius counts; ties go to the one found later.
						if (d <= bestDistance) {
							bestDistance = d;
							best = node;
						}
					}
				}
			}
		}
		return best;
	}

	CollectorNode getNode(int i, int j, int k) {
		return nodes.get(key(i, j, k));
	}

	double getCellSize() {
		return cellSize;
	}

	List<Particle> getParticles() {
		return particles;
	}

	private int index(double v) {
		// Rounds down, not toward zero: -0.5 with cell size 1 is in cell -1.
		return (int) Math.floor(v / cellSize);
	}

	private static long key(int i, int j, int k) {
		// Keeps the low 21 bits of each index, so only indices from -2^20 to 2^20-1 get distinct
		// keys.
		return ((long) (i & 0x1FFFFF) << 42) | ((long) (j & 0x1FFFFF) << 21) | (k & 0x1FFFFF);
	}
}

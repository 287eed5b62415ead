package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A cell of a {@link Collector}'s grid and the particles in it.
 */
public class CollectorNode {

	final int i;

	final int j;

	final int k;

	/**
	 * Filled by the Collector as particles are added to this cell.
	 */
	final List<Particle> particles = new ArrayList<>();

	CollectorNode(int i, int j, int k) {
		this.i = i;
		this.j = j;
		this.k = k;
	}
}

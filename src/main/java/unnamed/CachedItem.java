package unnamed;

import java.util.List;

/**
 * A list of particles a detection collected and keeps while it runs; disposed of when it ends.
 */
public class CachedItem {

	private List<Particle> particles;

	CachedItem(List<Particle> particles) {
		this.particles = particles;
	}

	public void dispose() {
		// This drops the reference only; the list itself is not cleared.
		particles = null;
	}
}

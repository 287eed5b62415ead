package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import geometry.Vector33;

/**
 * Picks the particles of a collector that lie in given regions.
 */
public final class ParticleCollector {

	private ParticleCollector() {
	}

	/**
	 * The particles of {@code collector} inside any of {@code regions}, each made by {@code factory}
	 * (only one per position when {@code distinct}). The result is kept in {@code cache}, when given,
	 * until the caller disposes of it.
	 */
	public static List<Particle> collect(List<ShapeRegion> regions, Collector collector, List<Selection> selection,
			Context context, int hops, boolean distinct, int tier, Object filter, int limit,
			Function<Particle, ? extends Particle> factory, Map<CachedItem, CachedItem> cache) {
		List<Particle> result = new ArrayList<>();
		if (collector == null || regions == null) {
			return result;
		}
		// Positions are compared by Vector33 equality. With distinct off, every match is kept.
		Set<Vector33> seen = distinct ? new HashSet<>() : null;
		for (Particle p : collector.getParticles()) {
			for (ShapeRegion region : regions) {
				if (region.contains(p.getX(), p.getY(), p.getZ())) {
					if (seen == null || seen.add(p.getPosition())) {
						// When distinct is on, the factory runs only for the first particle at
						// each position.
						result.add(factory.apply(p));
					}
					// Stops at the first containing region, so a particle inside several regions
					// is taken only once.
					break;
				}
			}
		}
		if (cache != null) {
			CachedItem item = new CachedItem(result);
			// The item is stored as its own key.
			cache.put(item, item);
		}
		return result;
	}
}

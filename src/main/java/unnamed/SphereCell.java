package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import geometry.Vector33;

/**
 * A sphere shape of the project, inserted like any data set: centre, radius, name and date.
 */
public class SphereCell extends Dataset {

	private final Object parent;

	private Context context;

	private Vector33 center = new Vector33();

	private double radius;

	private double radiusSquared;

	private Date date;

	public SphereCell(Object parent, Context context) {
		this.parent = parent;
		this.context = context;
	}

	public void setCenter(Vector33 center, Context context, boolean notify) {
		// Copied, so later changes to the caller's vector do not move the sphere.
		this.center = new Vector33(center);
		this.context = context;
	}

	public void setRadius(double radius, boolean notify) {
		this.radius = radius;
	}

	/** Brings the derived values up to date after the centre or radius changed. */
	public void update() {
		// The setters do not do this. Call update after them, because contains reads
		// radiusSquared.
		radiusSquared = radius * radius;
	}

	public void setName(String name, boolean notify) {
		this.name = name;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public double getRadius(boolean global) {
		return radius;
	}

	/** The signed distance of a point to the sphere's surface (negative inside). */
	public double distanceTo(Vector33 point) {
		// A point 13 from the centre of a sphere of radius 10 gives 3.
		return center.distance(point) - radius;
	}

	@Override
	public boolean contains(double x, double y, double z) {
		double dx = x - center.x;
		double dy = y - center.y;
		double dz = z - center.z;
		return dx * dx + dy * dy + dz * dz <= radiusSquared;
	}

	/**
	 * Fits a sphere to the particles of the given elements' collectors that lie in a shell of
	 * 0.8 to 1.2 times this sphere's radius, and returns the refined model (or null).
	 */
	public Hooks fitModel(List<Element2> elements, List<Selection> selection, boolean distinct, int tier,
			Map<CachedItem, CachedItem> cache, int hops) {
		if (elements == null) {
			return null;
		}
		// A sphere 1.2 times the radius limits which particles are collected; the inner cut
		// follows below.
		SphereCell outer = new SphereCell(parent, context);
		outer.setCenter(center, context, false);
		outer.setRadius(1.2 * radius, false);
		outer.update();
		List<ShapeRegion> regions = new ArrayList<>();
		regions.add(new ShapeRegion(outer));
		List<Particle> shell = new ArrayList<>();
		for (Element2 element : elements) {
			// Only collectors hold particles to collect; other elements are skipped.
			if (!(element instanceof Collector)) {
				continue;
			}
			for (Particle p : ParticleCollector.collect(regions, (Collector) element, selection, context, hops,
					distinct, tier, null, 0, CandidateParticle::new, cache)) {
				double dx = p.getX() - center.x;
				double dy = p.getY() - center.y;
				double dz = p.getZ() - center.z;
				// 0.64 is 0.8 squared, so with radius 10 the shell keeps distances from 8 to 12.
				if (dx * dx + dy * dy + dz * dz >= 0.64 * radiusSquared) {
					shell.add(p);
				}
			}
		}
		SphereFitter model = new SphereFitter();
		// A failed fit gives null, as does a null element list.
		if (!model.fitPoints(shell)) {
			return null;
		}
		model.computeError();
		return model;
	}
}

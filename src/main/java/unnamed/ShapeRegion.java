package unnamed;

/**
 * The part of space inside a shape, used to pick particles.
 */
public class ShapeRegion {

	private final SphereCell shape;

	public ShapeRegion(SphereCell shape) {
		this.shape = shape;
	}

	public boolean contains(double x, double y, double z) {
		// Relies on the sphere's radiusSquared, so the sphere's update() must have run first.
		return shape.contains(x, y, z);
	}
}

package unnamed;

/**
 * A particle made from its three coordinates.
 */
public class SimpleParticle extends Particle {

	public SimpleParticle(double x, double y, double z) {
		// No state of its own; the coordinates go straight to Particle.
		super(x, y, z);
	}
}

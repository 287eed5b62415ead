package unnamed;

/**
 * A copy of a particle that a detection took as a candidate for its surface.
 */
public class CandidateParticle extends Particle {

	public CandidateParticle(Particle source) {
		// Only x, y and z are passed on from the source particle.
		super(source.getX(), source.getY(), source.getZ());
	}
}

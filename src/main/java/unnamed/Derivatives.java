package unnamed;

/** Derived geometric values. */
public final class Derivatives {

	private Derivatives() {
	}

	/** The angle, in radians, brought into (-pi, pi]. */
	public static double normalizeAngle(double angle) {
		double normalized = Math.IEEEremainder(angle, 2 * Math.PI);
		return normalized == -Math.PI ? Math.PI : normalized;
	}
}

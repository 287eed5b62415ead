package unnamed;

import java.util.Arrays;
import java.util.List;

import Jama.Matrix;

/**
 * A parametric surface model fitted to points. A subclass gives the distance of a point to the
 * surface, its residual and the partial derivatives of the residual by each parameter;
 * {@link #computeError()} refines the parameters over the assigned points (Gauss-Newton) and gives the
 * RMS residual.
 */
public abstract class Hooks {

	private static final int MAX_ITERATIONS = 20;

	/** The category labels of the detectors, or null when there are none. */
	private static String[] categoryLabels;

	protected double[] parameters;

	protected double error;

	private int parameterCount;

	private List<Particle> points;

	private short[] channels;

	private double[] domains;

	public static String[] labels() {
		return categoryLabels;
	}

	public void setParameterCount(int count) {
		this.parameterCount = count;
	}

	public int getParameterCount() {
		return parameterCount;
	}

	public void setParameters(double[] parameters) {
		// Kept, not copied: computeError changes this array in place.
		this.parameters = parameters;
	}

	public double[] getParameters() {
		return parameters;
	}

	public void setPoints(List<Particle> points, short[] channels, double[] domains) {
		this.points = points;
		this.channels = channels;
		this.domains = domains;
	}

	public void assignPoints(List<Particle> points, short[] channels) {
		// Domains start as zeros, one per point.
		setPoints(points, channels, new double[points.size()]);
	}

	/** The largest number of points one refinement uses. */
	public int getSampleLimit() {
		return Integer.MAX_VALUE;
	}

	/**
	 * dist is what distance returns for the same point and parameters.
	 */
	public abstract double sphereResidual(double x, double y, double z, double[] values, double[] domains, double dist);

	public abstract double distance(double x, double y, double z, double[] values, double[] domains);

	public abstract double partialDerivative(int coord, double x, double y, double z, double[] values,
			double[] domains, double dist);

	/**
	 * Refines the parameters by Gauss-Newton steps over the assigned points (at most
	 * {@link #getSampleLimit()} of them, evenly spread) and returns the RMS residual.
	 */
	public double computeError() {
		// With nothing to fit, the last error is returned unchanged (0.0 before any fit).
		if (parameters == null || points == null || points.isEmpty()) {
			return error;
		}
		int n = getParameterCount();
		// The stride is the ceiling of points / limit; e.g. 1000 points with a limit of 300 give a
		// stride of 4 and 250 points used. With the default limit the sum wraps negative and max
		// keeps the stride at 1.
		int stride = Math.max(1, (points.size() + getSampleLimit() - 1) / getSampleLimit());
		// At most 20 steps, and none when there are fewer points than parameters.
		for (int iteration = 0; iteration < MAX_ITERATIONS && points.size() >= n; iteration++) {
			// Normal equations J^T J * step = J^T r, summed over the sampled points.
			double[][] normal = new double[n][n];
			double[][] gradient = new double[n][1];
			for (int i = 0; i < points.size(); i += stride) {
				Particle p = points.get(i);
				double dist = distance(p.getX(), p.getY(), p.getZ(), parameters, domains);
				double r = sphereResidual(p.getX(), p.getY(), p.getZ(), parameters, domains, dist);
				double[] row = new double[n];
				for (int k = 0; k < n; k++) {
					row[k] = partialDerivative(k, p.getX(), p.getY(), p.getZ(), parameters, domains, dist);
				}
				for (int a = 0; a < n; a++) {
					gradient[a][0] += row[a] * r;
					for (int b = 0; b < n; b++) {
						normal[a][b] += row[a] * row[b];
					}
				}
			}
			Matrix system = new Matrix(normal);
			// A (near-)singular system ends the refinement and keeps the current parameters.
			if (Math.abs(system.det()) < 1e-300) {
				break;
			}
			Matrix step = system.solve(new Matrix(gradient));
			double change = 0;
			for (int k = 0; k < n; k++) {
				// Subtracting the step is the Gauss-Newton update for the residual r.
				parameters[k] -= step.get(k, 0);
				change += Math.abs(step.get(k, 0));
			}
			// Written as !(change > ...) so that a NaN change also stops the loop.
			if (!(change > 1e-12)) {
				break;
			}
		}
		// The RMS uses the same sampled points; count is at least 1 because points is not empty.
		double sum = 0;
		int count = 0;
		for (int i = 0; i < points.size(); i += stride) {
			Particle p = points.get(i);
			double dist = distance(p.getX(), p.getY(), p.getZ(), parameters, domains);
			double r = sphereResidual(p.getX(), p.getY(), p.getZ(), parameters, domains, dist);
			sum += r * r;
			count++;
		}
		error = Math.sqrt(sum / count);
		return error;
	}

	@Override
	public String toString() {
		return Arrays.toString(parameters) + " " + error;
	}
}

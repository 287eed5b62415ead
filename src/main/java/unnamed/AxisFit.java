package unnamed;

import java.util.List;

import org.jogamp.vecmath.Vector3d;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

/**
 * The principal axes of a set of points: the eigenvectors of their covariance matrix.
 */
public class AxisFit {

	/** The axis found, a unit vector (null when the points give none). */
	public Vector3d axis;

	/**
	 * The axis of largest spread ({@code major}) or of smallest spread (the normal of a surface
	 * patch) of at least three points. Points that all lie in one place give no axis.
	 */
	public static AxisFit compute(List<Particle> points, double tolerance, boolean major) {
		// Too few points give null itself, not a fit with a null axis.
		if (points == null || points.size() < 3) {
			return null;
		}
		double cx = 0;
		double cy = 0;
		double cz = 0;
		for (Particle p : points) {
			cx += p.getX();
			cy += p.getY();
			cz += p.getZ();
		}
		int n = points.size();
		cx /= n;
		cy /= n;
		cz /= n;
		double[][] c = new double[3][3];
		for (Particle p : points) {
			double[] d = { p.getX() - cx, p.getY() - cy, p.getZ() - cz };
			for (int a = 0; a < 3; a++) {
				for (int b = 0; b < 3; b++) {
					// Divides by n. Scaling the matrix leaves its eigenvectors unchanged.
					c[a][b] += d[a] * d[b] / n;
				}
			}
		}
		EigenvalueDecomposition eig = new Matrix(c).eig();
		double[] values = eig.getRealEigenvalues();
		int chosen = 0;
		int largest = 0;
		for (int i = 1; i < 3; i++) {
			// The largest eigenvalue for the major axis, else the smallest; ties keep the lower
			// index.
			if (major ? values[i] > values[chosen] : values[i] < values[chosen]) {
				chosen = i;
			}
			if (values[i] > values[largest]) {
				largest = i;
			}
		}
		AxisFit fit = new AxisFit();
		// All eigenvalues zero means all points coincide, so the axis stays null.
		if (values[largest] > 0) {
			Matrix v = eig.getV();
			// Column chosen of V is the eigenvector for values[chosen]; its sign is whatever the
			// decomposition gives.
			fit.axis = new Vector3d(v.get(0, chosen), v.get(1, chosen), v.get(2, chosen));
			fit.axis.normalize();
		}
		return fit;
	}
}

package unnamed;

import java.nio.file.Path;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import geometry.Edge;
import geometry.Vector3;
import geometry.Vector33;

/** A fitted line or plane through points: its origin, its direction or normal and the fit error. */
public class LineFit {
	public Vector33 origin;

	public Edge normal;

	public double error;

	public Vector3 direction;

	public Path outputPath;

	public Context context;

	public float progressMax;

	/** The range a detection searches: whether it is limited, and its least and largest size. */
	public static class Range {
		private boolean enabled;

		private double min;

		private double max;

		public void set(boolean enabled, double min, double max) {
			this.enabled = enabled;
			this.min = min;
			this.max = max;
		}

		/** The largest size; unlimited when the range is not enabled. */
		public double getMax() {
			// The stored max is kept while disabled and returns when the range is enabled again.
			return enabled ? max : Double.POSITIVE_INFINITY;
		}
	}

	public final Range range = new Range();

	/** The progress display of a detection (may be null). */
	public ProgressPanel progress;

	private List<Element2> elements;

	private Collector collector;

	public LineFit() {
	}

	public LineFit(boolean rangeEnabled, double rangeMin, double rangeMax) {
		range.set(rangeEnabled, rangeMin, rangeMax);
	}

	public void setElements(List<Element2> elements) {
		this.elements = elements;
	}

	/** The collector set, or else the first collector among the elements. */
	public Collector getCollector() {
		// The first Collector found is not stored, so later element lists change the answer.
		if (collector == null && elements != null) {
			for (Element2 element : elements) {
				if (element instanceof Collector) {
					return (Collector) element;
				}
			}
		}
		return collector;
	}

	public void setCollector(Collector collector) {
		this.collector = collector;
	}

	public void setOrigin(Vector33 origin, Context context) {
		this.origin = origin;
		this.context = context;
	}

	public Vector33 getOrigin() {
		return origin;
	}

	/** Least-squares plane through the points; error is the RMS distance of the points from it. */
	public static LineFit fit(List<?> points, double tolerance, boolean orient) {
		LineFit fit = new LineFit();
		int n = points == null ? 0 : points.size();
		// Fewer than three points, none or null cannot fix a plane: error is infinite and origin
		// and normal stay null.
		if (n < 3) {
			fit.error = Double.POSITIVE_INFINITY;
			return fit;
		}
		Vector33 center = new Vector33();
		for (Object p : points) {
			// Every point must be a Tuple3d, or a ClassCastException follows.
			center.add((Tuple3d) p);
		}
		// The centroid: (0,0,0), (2,0,0) and (0,2,0) give (2/3, 2/3, 0).
		center.scale(1.0 / n);
		double[][] c = new double[3][3];
		for (Object o : points) {
			Tuple3d p = (Tuple3d) o;
			double[] d = { p.x - center.x, p.y - center.y, p.z - center.z };
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					// Unnormalised scatter matrix of offsets from the centroid; it is symmetric.
					c[i][j] += d[i] * d[j];
				}
			}
		}
		EigenvalueDecomposition eigen = new Matrix(c).eig();
		double[] values = eigen.getRealEigenvalues();
		// The least eigenvalue marks the direction of least spread, which is the plane's normal.
		int smallest = 0;
		for (int i = 1; i < 3; i++) {
			if (values[i] < values[smallest]) {
				smallest = i;
			}
		}
		Matrix vectors = eigen.getV();
		fit.origin = center;
		fit.normal = new Edge();
		// Eigenvectors are the columns of V; entries are narrowed to float.
		fit.normal.set((float) vectors.get(0, smallest), (float) vectors.get(1, smallest), (float) vectors.get(2, smallest));
		fit.normal.normalize();
		// The least eigenvalue is the sum of squared distances to the plane: 0.12 over 3 points
		// gives RMS 0.2. Max drops rounding below zero.
		fit.error = Math.sqrt(Math.max(0.0, values[smallest]) / n);
		return fit;
	}
}

package unnamed;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

/**
 * Cuts a point set into slices across the axis of a frame (its z axis) and reports, slice by slice, the points each slice
 * holds.
 */
public final class SurfaceScanner {

	private SurfaceScanner() {
	}

	/**
	 * Scans {@code slices} slices, {@code step} apart along the frame's axis starting at
	 * {@code from}, each {@code 2 * thickness} thick and no farther than {@code to} along the axis.
	 * A point is in a slice when its distance from the axis is between {@code minRadius} and
	 * {@code maxRadius} and it lies within the {@code width} x {@code height} window around the axis.
	 * Each slice gives one hit (its distance along the axis and the indices of its points, at most
	 * {@code limit} of them when {@code limit} is positive). When {@code debug} is given, the slices are
	 * written to {@code debug/label.txt}.
	 */
	public static List<List<ScanHit>> scan(Frame2 frame, double width, double height, List<Particle> points,
			String label, double minRadius, double maxRadius, Object include, Object exclude, double margin,
			Path debug, int mode, double step, double thickness, double precision, int slices, double from,
			double to, int limit) {
		Point3d o = new Point3d(frame.getOrigin());
		// Taken as unit length; otherwise t and r below are scaled by it.
		Vector3d d = new Vector3d(frame.getNormal());
		List<List<ScanHit>> result = new ArrayList<>();
		for (int s = 0; s < slices; s++) {
			double offset = from + s * step;
			// Stops at the first slice past to, so the result may hold fewer than slices.
			if (offset > to) {
				break;
			}
			ScanHit hit = new ScanHit();
			hit.distance = offset;
			for (int i = 0; i < points.size(); i++) {
				Particle p = points.get(i);
				double vx = p.getX() - o.x;
				double vy = p.getY() - o.y;
				double vz = p.getZ() - o.z;
				double t = vx * d.x + vy * d.y + vz * d.z;
				// The half-width is thickness + precision: offset 10, thickness 1 and precision
				// 0.1 keep t from 8.9 to 11.1.
				if (Math.abs(t - offset) > thickness + precision) {
					continue;
				}
				double rx = vx - t * d.x;
				double ry = vy - t * d.y;
				double rz = vz - t * d.z;
				double r = Math.sqrt(rx * rx + ry * ry + rz * rz);
				// The window is a circle of diameter max(width, height); margin widens only
				// maxRadius.
				if (r < minRadius || r > maxRadius + margin || r > Math.max(width, height) / 2) {
					continue;
				}
				hit.indices.add(i);
				// At the limit, later points of this slice are skipped.
				if (limit > 0 && hit.indices.size() >= limit) {
					break;
				}
			}
			// One single-hit list per slice, kept even when it has no points.
			List<ScanHit> hits = new ArrayList<>();
			hits.add(hit);
			result.add(hits);
		}
		if (debug != null) {
			try {
				Files.createDirectories(debug);
				try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(debug.resolve(label + ".txt")))) {
					for (List<ScanHit> hits : result) {
						for (ScanHit hit : hits) {
							out.println(hit.distance + " " + hit.indices.size());
						}
					}
				}
			} catch (IOException e) {
				// Only logged; the scan result is still returned.
				Log.logger.error(Log.stackTrace(e));
			}
		}
		return result;
	}
}

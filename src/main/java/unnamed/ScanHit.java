package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The points a surface scan found at one distance along its axis (indices into the scanned list).
 */
public class ScanHit {

	public double distance;

	/**
	 * Starts empty, never null, until indices are added.
	 */
	public Collection<Integer> indices = new ArrayList<>();
}

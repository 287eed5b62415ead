package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A face of a solid: the indices of its corner vertices in order. */
public class Face {
	/**
	 * Kept in the order added; duplicate indices are not rejected.
	 */
	public final List<Integer> indices = new ArrayList<>();

	public void addIndex(int index) {
		indices.add(index);
	}
}

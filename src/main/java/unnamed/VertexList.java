package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A shape's points with the index of the selected one. */
public class VertexList<T> extends ArrayList<T> {
	private final int selectedIndex;

	public VertexList(List<T> points, int selectedIndex) {
		// Copies the points, so later changes to the given list do not show here.
		super(points);
		this.selectedIndex = selectedIndex;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
}

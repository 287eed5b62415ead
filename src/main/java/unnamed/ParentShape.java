package unnamed;

import java.util.List;

/** A shape that holds other shapes and reports their state. */
public interface ParentShape {
	/**
	 * Each string is one line of status text.
	 */
	List<String> getStatusLines();
}

package unnamed;

import java.util.List;

/** A test on a list of names. */
interface Prefix {
	/**
	 * True when the list of names passes this test.
	 */
	boolean accept(List<String> list);
}

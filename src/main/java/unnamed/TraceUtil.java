package unnamed;

/** A guard the renaming tool left in the code: no trace is running on the normal path. */
public final class TraceUtil {
	private TraceUtil() {
	}

	public static String current() {
		// Always null, whatever is running.
		return null;
	}
}

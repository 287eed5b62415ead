package unnamed;

/** What a {@link PositionDialog} is opened for: placing a document freely, or the placement of an import or export. */
public enum Mode3 {
	FREE, IMPORT, EXPORT;

	/**
	 * The counters are null until setCounters is called.
	 */
	private static Counter[] counters;

	/** A guard the renaming tool left in the code: none set on the normal path. */
	public static Counter[] getCounters() {
		return counters;
	}

	public static void setCounters(Counter[] value) {
		counters = value;
	}
}

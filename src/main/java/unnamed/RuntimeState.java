package unnamed;

/** A guard the renaming tool left in the code: its token is present on the normal path. */
public final class RuntimeState {
	/**
	 * The fully qualified class name, so the token is never null or empty.
	 */
	private static final String TOKEN = RuntimeState.class.getName();

	private RuntimeState() {
	}

	public static String token() {
		return TOKEN;
	}
}

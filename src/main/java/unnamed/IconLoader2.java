package unnamed;

/**
 * Icon and drawing helpers. getState() is a guard the renaming tool left in the code: it gives the value
 * under which its callers take their normal path (not null: the checks are made).
 */
public final class IconLoader2 {

	private static final String STATE = "normal";

	private IconLoader2() {
	}

	public static String getState() {
		return STATE;
	}
}

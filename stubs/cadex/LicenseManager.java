/*
 * Stand-in for the commercial CAD data SDK (package cadex), which cannot be had here. Only the members
 * the program calls, written from its callers; it converts no CAD data and loads no native library.
 */
package cadex;

/** Stand-in: the SDK's licence activation. There is no SDK licence service here, so it always refuses. */
public final class LicenseManager {

	private LicenseManager() {
	}

	public static boolean Activate(String key) {
		return false;
	}
}

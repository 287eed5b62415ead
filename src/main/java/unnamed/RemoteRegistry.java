package unnamed;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The operating system's registry of the user (through the JDK's preferences, which use the Windows
 * registry there and a file store elsewhere): values under a key path.
 */
public final class RemoteRegistry {

	private RemoteRegistry() {
	}

	private static Preferences node(String path) {
		// Backslashes become slashes and leading slashes are dropped, so the path is taken
		// relative to the user root: "\Software\App" becomes "Software/App".
		return Preferences.userRoot().node(path.replace('\\', '/').replaceAll("^/+", ""));
	}

	/** The value of the name under the key path; null when there is none. */
	public static String read(String path, String name) {
		return node(path).get(name, null);
	}

	public static void write(String path, String name, String value) throws BackingStoreException {
		Preferences node = node(path);
		node.put(name, value);
		// flush writes the change to the store at once; a failure surfaces as
		// BackingStoreException.
		node.flush();
	}
}

package unnamed;

import java.util.prefs.Preferences;

/**
 * The user's spacing and ratio of the item browser, kept in the user preferences.
 */
public final class Prefs {

	/**
	 * This is the node of this class's package, so every Prefs call reads and writes the same
	 * stored values.
	 */
	private static final Preferences NODE = Preferences.userNodeForPackage(Prefs.class);

	private Prefs() {
	}

	public static double getSpacing() {
		// Returns 1.0 until a spacing is stored, or when the stored text is not a number.
		return NODE.getDouble("spacing", 1.0);
	}

	public static void setSpacing(double spacing) {
		NODE.putDouble("spacing", spacing);
	}

	public static double getRatio() {
		return NODE.getDouble("ratio", 1.0);
	}

	public static void setRatio(double ratio) {
		NODE.putDouble("ratio", ratio);
	}
}

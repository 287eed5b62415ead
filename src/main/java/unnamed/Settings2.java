package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

/**
 * The settings of the item browser, read from the user preferences: the tag columns, compact mode,
 * the tree depth, the search options, the scale and margin of the summary, and the icon of each tag.
 * The browser keeps its built parts in {@link #properties}.
 */
public final class Settings2 {

	/**
	 * Every setting is read from this per-package user node; reload() reads them all again.
	 */
	private static final Preferences NODE = Preferences.userNodeForPackage(Settings2.class);

	public static final Map<String, String> iconNames = new HashMap<>();
	public static PropertyMap properties = new PropertyMap();

	private static String[] tags;
	private static boolean compact;
	private static int depth;
	private static String options;
	private static double scale;
	private static double margin;

	static {
		// Runs on class load, so the getters have values before any caller reads them.
		reload();
	}

	private Settings2() {
	}

	/** Reads the settings again. */
	public static void reload() {
		String list = NODE.get("tags", "");
		// An empty list gives no tags; split drops trailing empty parts, so "a,b," gives two tags.
		tags = list.isEmpty() ? new String[0] : list.split(",");
		compact = NODE.getBoolean("compact", false);
		depth = NODE.getInt("depth", 1);
		options = NODE.get("options", null);
		scale = NODE.getDouble("scale", 1.0);
		margin = NODE.getDouble("margin", 0.0);
		// Cleared and refilled, so entries others put in are lost on reload. A tag without its own
		// icon key maps to itself.
		iconNames.clear();
		for (String tag : tags)
			iconNames.put(tag, NODE.get("icon." + tag, tag));
	}

	public static String[] getTags() {
		// A copy, so callers cannot change the stored tags.
		return Arrays.copyOf(tags, tags.length);
	}

	public static boolean isCompact() {
		return compact;
	}

	public static int getDepth() {
		return depth;
	}

	/** The filter patterns of the tree; none are kept. */
	public static ArrayList<String> getFilters() {
		return new ArrayList<>();
	}

	public static PropertyMap getExtras() {
		return new PropertyMap();
	}

	public static String getOptions() {
		return options;
	}

	public static double getScale() {
		return scale;
	}

	public static double getMargin() {
		return margin;
	}
}

package unnamed;

/** High dynamic range rendering: on or off, and its level. */
public final class HdrOptions {

	/**
	 * Plain static fields shared by the whole program, without synchronization.
	 */
	public static boolean enabled;
	public static int level;

	private HdrOptions() {
	}
}

package unnamed;

/**
 * Whether the program runs as a native (ahead-of-time compiled) image, and whether the native
 * features (import, plugins, camera) are there.
 */
public final class NativeSupport {

	private NativeSupport() {
	}

	/** True inside a native image (GraalVM sets this property there). */
	public static boolean isNative() {
		return System.getProperty("org.graalvm.nativeimage.imagecode") != null;
	}

	/** True when the native features may be used: the system property {@code app.native} is "true". */
	public static boolean isAvailable() {
		// True only for the text "true" in any case; an absent or other value gives false.
		return Boolean.getBoolean("app.native");
	}
}

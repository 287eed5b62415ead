package vfs;

/** The resource files of the program. */
public final class Bootstrap {

	/**
	 * Resources are looked up through the loader that loaded this class.
	 */
	public static final ResourceArchive files = new ResourceArchive(Bootstrap.class.getClassLoader());

	private Bootstrap() {
	}
}

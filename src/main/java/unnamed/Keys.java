package unnamed;

/** The names of the common properties of documents and nodes. */
public final class Keys {

	/**
	 * The strings themselves are the keys, so they must match exactly, case included.
	 */
	public static final String ID = "id";
	public static final String FILE = "file";
	public static final String STATUS = "status";
	public static final String SOURCE_FILE = "sourceFile";

	private Keys() {
	}
}

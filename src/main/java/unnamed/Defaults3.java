package unnamed;

/** The import model of the found items (see {@link ImportDialog}); current() is a guard of its callers. */
public class Defaults3 {

	private static final String[] FLAGS = new String[0];

	/** A guard the renaming tool left in the code: not null on the normal path. */
	public static String[] current() {
		return FLAGS;
	}
}

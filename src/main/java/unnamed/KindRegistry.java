package unnamed;

/** The kind of the open project. */
public final class KindRegistry {

	private KindRegistry() {
	}

	/** The kind of the open project; a plain kind when no project is open. */
	public static Kind currentKind() {
		Kind kind = App.getKind();
		// A fresh kind on each call, with no project and no module.
		return kind != null ? kind : new Kind();
	}
}

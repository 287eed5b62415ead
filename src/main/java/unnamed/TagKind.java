package unnamed;

/**
 * The kinds of tagged containers of a project. A kind is stored as its code; its key and title name
 * it in queries.
 */
public enum TagKind {
	AutoloadFiles,
	DacElements,
	ImportedFiles,
	Subscriptions,
	TagElements,
	ValidationProcess;

	public int getCode() {
		// The code is the ordinal, so reordering or inserting constants changes stored codes.
		return ordinal();
	}

	public String getKey() {
		return name();
	}

	public String getTitle() {
		return name();
	}

	public static TagKind of(int code) {
		return values()[code];
	}
}

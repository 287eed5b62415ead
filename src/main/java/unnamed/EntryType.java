/*
 * Licence types whose id, label and name are each the constant's name; parse maps text to a type
 * or falls back to UNDEFINED.
 */
package unnamed;

/** The licence types (editions). */
public enum EntryType {
	UNDEFINED, EDFSTANDARD, DISCOVERPLUS, STANDARD, EXPERT, EDFAVANCEE, DISTRIB;

	public String getId() {
		return name();
	}

	public String getLabel() {
		return name();
	}

	public String getName() {
		return name();
	}

	public static boolean isValid(EntryType type) {
		return type != null && type != UNDEFINED;
	}

	/** The type with this id, or UNDEFINED. */
	public static EntryType parse(String id) {
		for (EntryType type : values()) {
			// The match is trimmed and case-insensitive, so " standard " gives STANDARD; a null id
			// matches nothing.
			if (type.getId().equalsIgnoreCase(id == null ? null : id.trim())) {
				return type;
			}
		}
		return UNDEFINED;
	}
}
